/*
 * Posted to the UI thread after a message row is closed; calls mergeNotifyData, then
 * finishIfNoNotifications, in that order.
 */
package com.htc.AutoMotive.carousel;

class SmsCloseRefreshRunnable implements Runnable {
	SmsCloseRefreshRunnable(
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
