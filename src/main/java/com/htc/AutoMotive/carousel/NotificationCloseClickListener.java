/*
 * Handles a row's close button: the NotificationItem comes from the view tag, is found in the
 * activity's list for its type, removed, and the shared counters in HomeNotificationControl are
 * adjusted. For missed calls and messages it also records pendingNotifyId and sends the same
 * message code that NotificationHandler maps to an update of that type. Each branch ends by
 * posting its refresh runnable to the UI thread.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;
import android.view.View;

import com.htc.AutoMotive.ongoing.HomeNotificationControl;

class NotificationCloseClickListener implements View.OnClickListener {
	NotificationCloseClickListener(NotificationListActivity activity) {
		this.activity = activity;
	}

	final NotificationListActivity activity;

	@Override
	public void onClick(View v) {
		// index follows item_temp, so remove(index) drops the matched element; the break right
		// after stops the loop from going on over the changed list.
		int index = 0;
		NotificationItem item = (NotificationItem) v.getTag();
		// A view with no tag does nothing.
		if (item != null) {
			Log.i("NotificationListActivity", "onCloseClickListener() : getNotifyType = "
					+ item.getType());
			if (item.getType() == NotificationType.EN_BATTERY) {
				for (NotificationItem item_temp : activity.lowBatteryItems) {
					if (item.equals(item_temp)) {
						activity.lowBatteryItems.remove(index);
						activity.pendingNotifyId = item.getKey();
						HomeNotificationControl.lowBatteryCount--;
						activity.markLowBatteryRead();
						activity.runOnUiThread(new BatteryCloseRefreshRunnable(
								NotificationCloseClickListener.this));
						break;
					}
					index++;
				}

			} else if (item.getType() == NotificationType.EN_SMS) {
				for (NotificationItem item_temp : activity.messageItems) {
					if (item.equals(item_temp)) {
						activity.messageItems.remove(index);
						activity.pendingNotifyId = item.getKey();
						activity.handler
								.sendEmptyMessage(20482);
						HomeNotificationControl.unreadMsgCount--;
						HomeNotificationControl.dismissedMsgCount++;
						HomeNotificationControl.messageNotificationShown = true;
                                                // When the last unread message goes, the dismissed
                                                // count resets and the message notification is
                                                // removed; for example unreadMsgCount 1 drops to 0
                                                // here.
                                                if (HomeNotificationControl.unreadMsgCount == 0) {
                                                    HomeNotificationControl.dismissedMsgCount = 0;
							activity.removeMessageNotification();
						}
						activity.runOnUiThread(new SmsCloseRefreshRunnable(
								NotificationCloseClickListener.this));
                                                HomeNotificationControl.notificationsEnabled = true;
						break;
					}
					index++;
				}
			} else if (item.getType() == NotificationType.EN_MISSCALL) {

				for (NotificationItem item_temp : activity.missCallItems) {
					if (item.equals(item_temp)) {
						activity.missCallItems.remove(index);
						activity.pendingNotifyId = item.getKey();
						activity.handler
								.sendEmptyMessage(20481);
						HomeNotificationControl.missedCallCount--;
						HomeNotificationControl.missCallNotificationShown = true;
						if (HomeNotificationControl.missedCallCount == 0) {
							activity.removeMissCallNotification();
						}
						activity.runOnUiThread(new MissedCallCloseRefreshRunnable(
								NotificationCloseClickListener.this));
						break;
					}
					index++;
				}
			} else if (item.getType() == NotificationType.EN_VOICEMAIL) {

				for (NotificationItem item_temp : activity.voiceMailItems) {
					if (item.equals(item_temp)) {
						// Voice mail closes set no pendingNotifyId and send no handler message,
						// unlike calls and messages.
						activity.voiceMailItems.remove(index);
						HomeNotificationControl.voiceMailCount--;
						Log.i("NotificationListActivity", "HomeNotificationControl.mCurrentVoiceMailCountCarMode = "+HomeNotificationControl.voiceMailCount);
						if(HomeNotificationControl.voiceMailCount == 0){
							activity.removeVoiceMailNotification();
						}			
						activity.runOnUiThread(new VoiceMailCloseRefreshRunnable(
								NotificationCloseClickListener.this));
						break;
					}
					index++;
				}
			}

		}

	}
}
