/*
 * Shows the masthead and hides the notification content. It clears wasHomeVisible, which
 * ShowNotificationRunnable uses to decide whether to animate.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;
import android.view.View;

class ShowNothingRunnable implements Runnable {

	final MainActivity activity;
	
	ShowNothingRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
        Log.d("CarMainActivity", "onShowNothing");
		activity.mastheadView.setVisibility(View.VISIBLE);
		activity.notificationView.setContentVisibility(View.INVISIBLE);
		activity.wasHomeVisible = false;
	}
}
