/*
 * Posted to the UI thread after a low battery row is closed; it calls mergeNotifyData and then
 * finishIfNoNotifications, in that order.
 */
package com.htc.AutoMotive.carousel;

class BatteryCloseRefreshRunnable implements Runnable {
	BatteryCloseRefreshRunnable(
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
