/*
 * Reacts to the notification update broadcast by reloading one category in the list activity and
 * then setting HomeNotificationControl.notificationsEnabled to false. Voice mail and low battery
 * lists are replaced by new empty lists and refilled directly inside onReceive; missed calls and
 * messages are reloaded by queuing loadRunnable on the serial executor.
 */
package com.htc.AutoMotive.carousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.htc.AutoMotive.ongoing.HomeNotificationControl;

import java.util.ArrayList;

class NotificationListUpdateReceiver extends BroadcastReceiver {

	NotificationListUpdateReceiver(NotificationListActivity activity) {
		this.activity = activity;
	}

	final NotificationListActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("mNotificationUpdateReceiver", "action " + action);
		if (TextUtils.equals(action, "com.htc.AutoMotive.Notification_Update")) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String notifyType = bundle.getString("notifyType");
				if (notifyType.equals("voiceMail")) {
					activity.voiceMailItems = new ArrayList<NotificationItem>();
					activity.prepareVoiceMailData();
					HomeNotificationControl.notificationsEnabled = false;
				} else if (notifyType.equals("lowBattery")) {
					activity.lowBatteryItems = new ArrayList<NotificationItem>();
					activity.prepareLowBatteryData();
					HomeNotificationControl.notificationsEnabled = false;
				} else if (notifyType.equals("missedCall")
						|| notifyType.equals("newMessage")) {
					// Both types share one reload, so either broadcast refreshes calls and
					// messages together.
					activity.loadExecutor.execute(activity.loadRunnable);
					HomeNotificationControl.notificationsEnabled = false;
				}
			}
		}

	}

}
