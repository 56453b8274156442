/*
 * Handles a tap on a list row by its position in activity.allItems. SMS opens
 * NotificationActivityEx with the item's key as the notifyID extra; missed calls and voice mails
 * are found in their own list, removed, counted down, refreshed on the UI thread, and their number
 * is dialled through PhoneUtil.
 */
package com.htc.AutoMotive.carousel;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.htc.AutoMotive.ongoing.HomeNotificationControl;

class NotificationItemClickListener implements
		AdapterView.OnItemClickListener {
	NotificationItemClickListener(NotificationListActivity activity) {
		this.activity = activity;
	}

	final NotificationListActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		Intent intent;
		// position indexes allItems directly, so the adapter must show that same list in the same
		// order.
		NotificationItem item = activity.allItems.get(position);
		if (item != null) {

			Log.i("NotificationListActivity", "onItemClickListener() : getNotifyType = "
					+ item.getType());
			if (item.getType() == NotificationType.EN_SMS) {
				// A null key is sent as an empty string, so the extra is always present.
				String notify_key = "";
				if (item.getKey() != null) {
					notify_key = item.getKey();
				}
				intent = new Intent();
				intent.setClassName("com.htc.AutoMotive",
						"com.htc.AutoMotive.carousel.NotificationActivityEx");
				intent.putExtra("notifyID", notify_key);
				activity.context.startActivity(intent);
			} else if (item.getType() == NotificationType.EN_MISSCALL) {
				int index = 0;
				for (NotificationItem item_temp : activity.missCallItems) {
					if (item.equals(item_temp)) {
						if (item.getContent() != null && item.getContent().number != null) {
							String phone_number = item.getContent().number;
							// An invalid number leaves the item and counters untouched and nothing
							// is dialled; the loop still stops at the break.
							if (activity.isValidNumber(phone_number)) {
								activity.missCallItems.remove(index);
								activity.pendingNotifyId = item.getKey();
								activity.handler
										.sendEmptyMessage(20481);
								// The counter is shared; reaching zero here, for example from 1,
								// also removes the missed call notification.
								HomeNotificationControl.missedCallCount--;
								HomeNotificationControl.missCallNotificationShown = true;
								if (HomeNotificationControl.missedCallCount == 0) {
									activity.removeMissCallNotification();
								}
								activity.runOnUiThread(new MissedCallRefreshRunnable(
										NotificationItemClickListener.this));

								PhoneUtil.callNumber(
										item.getContent().number,
										activity.context);
								Log.i("NotificationListActivity",
										"DialUtils.callDirectly : phone = "
												+ item.getContent().number);
							}
						}
						break;
					}
					index++;
				}
			} else if (item.getType() == NotificationType.EN_VOICEMAIL) {
				int index = 0;

				for (NotificationItem item_temp : activity.voiceMailItems) {
					if (item.equals(item_temp)) {
						// As for missed calls, getContent() is null-checked; the number is not
						// validated here.
						if (item.getContent() != null && item.getContent().number != null) {
							activity.voiceMailItems.remove(index);
							// Unlike missed calls, voice mail sends no handler message and does
							// not remove the notification when the count reaches zero.
							HomeNotificationControl.voiceMailCount--;
							activity.runOnUiThread(new VoiceMailRefreshRunnable(
									NotificationItemClickListener.this));
							PhoneUtil.callNumber(
									item.getContent().number,
									activity.context);
							Log.i("NotificationListActivity",
									"DialUtils.callDirectly : phone = "
											+ item.getContent().number);
						}
						break;
					}
					index++;
				}
			}

		}

	}
}
