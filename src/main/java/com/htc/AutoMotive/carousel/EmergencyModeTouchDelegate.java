/*
 * Forwards each touch to the activity's touchHelper and returns false, so the view's own click and
 * press handling still runs.
 */
package com.htc.AutoMotive.carousel;

import android.view.MotionEvent;
import android.view.View;

class EmergencyModeTouchDelegate implements View.OnTouchListener {
	
	final EmergencyModeActivity activity;
	
	EmergencyModeTouchDelegate(EmergencyModeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.touchHelper.onTouch(v, event);
		return false;
	}
}
