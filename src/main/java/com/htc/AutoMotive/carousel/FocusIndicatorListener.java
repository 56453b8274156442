/*
 * Shows a page button's focus indicator while the button holds focus and hides it when focus
 * leaves; INVISIBLE keeps the indicator's layout space, so nothing shifts.
 */
package com.htc.AutoMotive.carousel;

import android.view.View;

class FocusIndicatorListener implements
		View.OnFocusChangeListener {
	final NotificationPagerAdapter adapter;
	final View indicator;
	
	FocusIndicatorListener(NotificationPagerAdapter adapter, View indicator) 
	{
		this.adapter = adapter;
		this.indicator = indicator;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
            indicator.setVisibility(View.VISIBLE);
        }
        else {
            indicator.setVisibility(View.INVISIBLE);
        }
	}
}
