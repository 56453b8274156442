/*
 * Clears scrollPaddingPending, moves the pager to page 0 and starts the masthead.
 * SizeChangeListener posts delayedShowRunnable only while that flag is true.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;

class ResetPageRunnable implements Runnable {

	final MainActivity activity;
	
	ResetPageRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.scrollPaddingPending = false;
        Log.d("CarMainActivity", "+setCurrentItem Runnable");
        activity.pageViewPager.setCurrentItem(0);
        Log.d("CarMainActivity", "-setCurrentItem Runnable");
        activity.mastheadView.start();
	}
}
