/*
 * Reacts to the app's notification-update broadcast while the notification screen is open. With no
 * unread messages left it closes the screen; otherwise it empties the item list, marks a new
 * arrival and calls loadNotifyData.
 */
package com.htc.AutoMotive.carousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.htc.AutoMotive.ongoing.HomeNotificationControl;

import java.util.ArrayList;

class NotificationUpdateReceiver extends BroadcastReceiver
{
	final NotificationActivityEx activity;
	
	NotificationUpdateReceiver(NotificationActivityEx activity)
	{
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.d("mNotificationUpdateReceiver", "action " + intent.getAction());
		String action = intent.getAction();
		if (action != null && action.equals("com.htc.AutoMotive.Notification_Update"))
		{
			Bundle bundle = intent.getExtras();
			// The else pairs with the unread-count test, so a missing bundle or another notifyType
			// does nothing; LoadContactsTask later reads newMessageArrived to move the selection.
			if (bundle != null && bundle.getString("notifyType").equals("newMessage"))
				if (HomeNotificationControl.unreadMsgCount == 0)
					activity.finish();
				else
				{
					activity.notifyItems = new ArrayList<NotificationItem>();
					activity.newMessageArrived = true;
					activity.loadNotifyData();
					HomeNotificationControl.notificationsEnabled = false;
				}
		}
	}
}
