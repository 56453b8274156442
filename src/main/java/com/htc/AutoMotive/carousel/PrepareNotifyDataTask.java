/*
 * Loads missed call data and then message data on the thread that runs it, then posts
 * NotifyDataPostExecute to the UI thread to finish the load.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;

class PrepareNotifyDataTask implements Runnable {
	PrepareNotifyDataTask(NotificationListActivity activity) {
		this.activity = activity;
	}

	final NotificationListActivity activity;

	@Override
	public void run() {
		Log.i("NotificationListActivity", "PrepareNotifyData.doInBackground+");
		activity.prepareMissCallData();
		activity.prepareMessageData();

		Log.i("NotificationListActivity", "PrepareNotifyData.doInBackground-");
		activity.runOnUiThread(new NotifyDataPostExecute(this));
	}

}
