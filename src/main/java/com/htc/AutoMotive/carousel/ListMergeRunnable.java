package com.htc.AutoMotive.carousel;

/**
 * Shows the notification list again after a reload on the worker thread.
 */
class ListMergeRunnable implements Runnable {
	final NotificationListActivity activity;

	ListMergeRunnable(NotificationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mergeNotifyData();
		activity.finishIfNoNotifications();
	}
}
