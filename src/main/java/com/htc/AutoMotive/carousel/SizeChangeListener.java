/*
 * On each size change it logs the new size. While scrollPaddingPending is true it posts
 * delayedShowRunnable with a 50 ms delay. Several size changes can queue several posts.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;

import com.htc.AutoMotive.view.OnSizeChangedListener;

class SizeChangeListener implements OnSizeChangedListener {

	final MainActivity activity;
	
	SizeChangeListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSizeChanged(int width, int height) {
		Log.d("CarMainActivity", "OnSizeChanged()," + "w = " + width
		        + ", h = " + height + " ,ScrollPadding = " + activity.scrollPaddingPending);
		if (activity.scrollPaddingPending) {
		    activity.mainHandler.postDelayed(activity.delayedShowRunnable, 50L);
		}
		
	}
}
