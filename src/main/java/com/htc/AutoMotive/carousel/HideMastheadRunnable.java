/*
 * Hides the masthead and shows the notification content. While no reset is pending, it first
 * removes any queued delayedInitRunnable from the main handler.
 */
package com.htc.AutoMotive.carousel;

import android.view.View;

class HideMastheadRunnable implements Runnable {

	final MainActivity activity;
	
	HideMastheadRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (!activity.resetPending) {
		    activity.mainHandler.removeCallbacks(activity.delayedInitRunnable);
		}
		activity.mastheadView.setVisibility(View.INVISIBLE);
		activity.notificationView.setContentVisibility(View.VISIBLE);
	}
}
