/*
 * Does not consume the touch: onTouch returns false, so the helper only observes the event and the
 * view's normal click handling still follows.
 */
package com.htc.AutoMotive.carousel;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes touches to the activity's press-scale touch helper.
 */
class EmergencyModeTouchListener implements View.OnTouchListener {
	
	final EmergencyModeActivity activity;
	
	EmergencyModeTouchListener(EmergencyModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		activity.touchHelper.onTouch(v, event);
		return false;
	}
}
