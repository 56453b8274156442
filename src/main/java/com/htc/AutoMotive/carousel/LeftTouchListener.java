/*
 * Forwards touches on the dismiss button to PressScaleHelper, so the button's text frame scales
 * while pressed; returning false leaves the event unconsumed, so the click listener still fires.
 */
package com.htc.AutoMotive.carousel;

import android.view.MotionEvent;
import android.view.View;

import com.htc.AutoMotive.view.PressScaleHelper;

class LeftTouchListener implements View.OnTouchListener
{
	final NotificationPagerAdapter adapter;
	final PressScaleHelper helper;
	final View targetView;
	LeftTouchListener(NotificationPagerAdapter adapter, PressScaleHelper helper, View targetView) {
		this.adapter = adapter;
		this.helper = helper;
		this.targetView = targetView;
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        helper.handleTouch(v, targetView, event);

        return false;
    }
}
