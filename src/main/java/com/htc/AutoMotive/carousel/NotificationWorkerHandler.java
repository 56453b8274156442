package com.htc.AutoMotive.carousel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the message pager's store updates off the UI thread: 20487 marks the dismissed message read.
 */
class NotificationWorkerHandler extends Handler {
	final NotificationActivityEx activity;

	NotificationWorkerHandler(NotificationActivityEx activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 20487) {
			activity.updateNotifyInfoToRead(NotificationType.EN_SMS);
		}
	}
}
