/*
 * Posted to the UI thread after a voice mail row is tapped and dialled; merges data, then calls
 * finishIfNoNotifications.
 */
package com.htc.AutoMotive.carousel;

class VoiceMailRefreshRunnable implements Runnable {
	VoiceMailRefreshRunnable(NotificationItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	final NotificationItemClickListener itemClickListener;

	@Override
	public void run() {
                itemClickListener.activity.mergeNotifyData();
		itemClickListener.activity.finishIfNoNotifications();
	}
}
