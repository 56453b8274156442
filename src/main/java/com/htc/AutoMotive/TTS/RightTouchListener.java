/*
 * Forwards touches on the right button, with its frame, to the PressScaleHelper created in
 * onCreate. Returning false leaves the event unconsumed, so the button's click listener still
 * runs.
 */
package com.htc.AutoMotive.TTS;

import android.view.MotionEvent;
import android.view.View;

class RightTouchListener implements View.OnTouchListener {
	final MessageScreen activity;

	RightTouchListener(MessageScreen a) {
		activity=a; 
	}
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.viewController.handleTouch(v, activity.rightButtonFrame, event);
        return false;
    }

}
