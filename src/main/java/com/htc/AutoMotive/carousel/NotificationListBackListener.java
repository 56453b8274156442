/*
 * Click listener for the action bar back control; it logs the click and finishes the list
 * activity.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;
import android.view.View;

class NotificationListBackListener implements View.OnClickListener {
	NotificationListBackListener(NotificationListActivity activity) {
		this.activity = activity;
	}

	final NotificationListActivity activity;

	@Override
	public void onClick(View v) {
		Log.i("NotificationListActivity", "action bar back click()");
		activity.finish();
	}

}
