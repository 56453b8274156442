/*
 * Shows the notification content, either through the page animation or directly, and then sets
 * wasHomeVisible to true.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;
import android.view.View;

class ShowNotificationRunnable implements Runnable {

	final MainActivity activity;
	
	ShowNotificationRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
        Log.d("CarMainActivity", "onShowNotification");
		if (!activity.resetPending) {
		    activity.mainHandler.removeCallbacks(activity.delayedInitRunnable);
		}
		// It animates only when home was not visible, a reset is pending, and the notification
		// content or the masthead is not INVISIBLE. In that case the content starts at alpha 0 and
		// pageAnimatorSet fades it in. Otherwise the masthead is hidden at once.
		if (!activity.wasHomeVisible && (activity.notificationView.getContentView().getVisibility() != View.INVISIBLE ||
		        activity.mastheadView.getVisibility() != View.INVISIBLE) && activity.resetPending) {
		    activity.mastheadView.setVisibility(View.VISIBLE);
            activity.notificationView.getContentView().setAlpha(0f);
            activity.notificationView.setContentVisibility(View.VISIBLE);
            activity.pageAnimatorSet.start();
		} else {
            activity.mastheadView.setVisibility(View.INVISIBLE);
            activity.notificationView.setContentVisibility(View.VISIBLE);
		}
		
		activity.wasHomeVisible = true;
	}
}
