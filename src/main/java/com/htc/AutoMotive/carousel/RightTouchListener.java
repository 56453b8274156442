/*
 * Forwards touches on the call button to PressScaleHelper, so the button's text frame scales while
 * pressed; returning false leaves the event unconsumed, so the click listener still runs.
 */
package com.htc.AutoMotive.carousel;

import android.view.MotionEvent;
import android.view.View;

import com.htc.AutoMotive.view.PressScaleHelper;

class RightTouchListener implements View.OnTouchListener {
	final NotificationPagerAdapter adapter;
	final PressScaleHelper helper;
	final View targetView;
	
    RightTouchListener(NotificationPagerAdapter adapter, PressScaleHelper helper, View targetView) {
    	this.adapter = adapter;
    	this.helper = helper;
    	this.targetView = targetView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        helper.handleTouch(view, targetView, event);
        return false;
    }
}
