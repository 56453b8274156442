package com.htc.AutoMotive.TTS;

import android.content.Context;

/**
 * Holds the application context the message read-out works with.
 */
public class NotificationHelper {
	private static final NotificationHelper instance = new NotificationHelper();
	Context context;

	public static NotificationHelper getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}
}
