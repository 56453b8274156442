/*
 * UI thread half of a load: it merges the lists, calls finishIfNoNotifications, builds a new
 * adapter over allItems, sets up the list view, hides the progress indicator and lets the serial
 * executor post the next queued task.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;
import android.view.View;

class NotifyDataPostExecute implements Runnable {

	NotifyDataPostExecute(PrepareNotifyDataTask prepareTask) {
		this.prepareTask = prepareTask;
	}

	final PrepareNotifyDataTask prepareTask;

	@Override
	public void run() {
		Log.d("NotificationListActivity", "onPostExecute+");
		prepareTask.activity.mergeNotifyData();
		prepareTask.activity.finishIfNoNotifications();
                prepareTask.activity.adapter = new NotificationListAdapter(
				prepareTask.activity.context, prepareTask.activity.allItems,
				prepareTask.activity);
		prepareTask.activity.setupListView();
		prepareTask.activity.actionBarContainer.setProgressVisibility(View.INVISIBLE);
		prepareTask.activity.loadExecutor.scheduleNext();
                
		Log.d("NotificationListActivity", "onPostExecute-");

	}
}
