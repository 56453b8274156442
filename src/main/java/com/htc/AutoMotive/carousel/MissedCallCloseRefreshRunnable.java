/*
 * Posted to the UI thread after a missed call row is closed; calls mergeNotifyData, then
 * finishIfNoNotifications, in that order.
 */
package com.htc.AutoMotive.carousel;

class MissedCallCloseRefreshRunnable implements Runnable {
	MissedCallCloseRefreshRunnable(
			NotificationCloseClickListener closeClickListener) {
		this.closeClickListener = closeClickListener;
	}

	final NotificationCloseClickListener closeClickListener;

	@Override
	public void run() {
		closeClickListener.activity.mergeNotifyData();
		closeClickListener.activity.finishIfNoNotifications();
	}
}
