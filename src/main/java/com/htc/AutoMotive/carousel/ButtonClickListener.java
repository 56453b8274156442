/*
 * Click listener that calls removeAllNotification on the list activity; which view was clicked
 * does not matter.
 */
package com.htc.AutoMotive.carousel;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	ButtonClickListener(NotificationListActivity activity) {
		this.activity = activity;
	}

	final NotificationListActivity activity;

	@Override
	public void onClick(View v) {
		activity.removeAllNotification();
	}

}
