/*
 * Posted to the UI thread after a voice mail row is closed; calls mergeNotifyData, then
 * finishIfNoNotifications, in that order.
 */
package com.htc.AutoMotive.carousel;

class VoiceMailCloseRefreshRunnable implements Runnable {
	VoiceMailCloseRefreshRunnable(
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
