package com.htc.AutoMotive.carousel;

import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.htc.AutoMotive.Bluetooth.BluetoothBatteryDevice;
import com.htc.AutoMotive.Bluetooth.LowBatteryUtil;
import com.htc.AutoMotive.R;
import com.htc.AutoMotive.ongoing.HomeNotificationControl;
import com.htc.AutoMotive.ongoing.RemoveNewMissedCallIntentService;
import com.htc.AutoMotive.util.ColorThemeBaseActivity;
import com.htc.lib1.cc.widget.ActionBarContainer;
import com.htc.lib1.cc.widget.ActionBarText;
import com.htc.lib1.cc.widget.HtcListView;

import java.util.ArrayList;

/**
 * The list of every car notification: unread messages, missed calls, voice mails and accessories
 * low on battery. A tap opens a message or calls back; a row's close button dismisses it, and the
 * button below the list clears them all. The screen closes when nothing is left.
 */
public class NotificationListActivity extends ColorThemeBaseActivity {
	private static final String TAG = "NotificationListActivity";

	Context context;
	ArrayList<NotificationItem> allItems = new ArrayList<NotificationItem>();
	ArrayList<NotificationItem> missCallItems = new ArrayList<NotificationItem>();
	ArrayList<NotificationItem> messageItems = new ArrayList<NotificationItem>();
	ArrayList<NotificationItem> voiceMailItems = new ArrayList<NotificationItem>();
	ArrayList<NotificationItem> lowBatteryItems = new ArrayList<NotificationItem>();
	String pendingNotifyId;
	Handler handler;
	SerialExecutor loadExecutor;
	Runnable loadRunnable;
	NotificationListAdapter adapter;
	ActionBarContainer actionBarContainer;
	View.OnClickListener clickListener = new NotificationCloseClickListener(this);

	private HtcListView listView;
	private HandlerThread workerThread;
	private NotificationQueryHandler queryHandler;
	private BroadcastReceiver exitReceiver;
	private BroadcastReceiver updateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.specific_notification_list);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		context = this;

		actionBarContainer = new ActionBarContainer(this);
		actionBarContainer.setSupportMode(2);
		actionBarContainer.setBackUpEnabled(true);
		actionBarContainer.setBackUpOnClickListener(new NotificationListBackListener(this));
		ActionBarText title = new ActionBarText(this, 2);
		title.setPrimaryText(R.string.common_nn_notifications);
		title.setSecondaryVisibility(View.GONE);
		actionBarContainer.addCenterView(title);
		((LinearLayout) findViewById(R.id.notification_list_container)).addView(actionBarContainer, 0);
		listView = (HtcListView) findViewById(R.id.notification_list);
		findViewById(R.id.notification_clear_all).setOnClickListener(new ButtonClickListener(this));

		workerThread = new HandlerThread(TAG);
		workerThread.start();
		handler = new NotificationHandler(this, workerThread.getLooper());
		queryHandler = new NotificationQueryHandler(this, getContentResolver());
		loadExecutor = new SerialExecutor(this);
		loadRunnable = new PrepareNotifyDataTask(this);

		exitReceiver = new HfmCloseReceiver(this);
		registerReceiver(exitReceiver, new IntentFilter(UiModeManager.ACTION_EXIT_CAR_MODE));
		updateReceiver = new NotificationListUpdateReceiver(this);
		registerReceiver(updateReceiver, new IntentFilter("com.htc.AutoMotive.Notification_Update"),
				"com.htc.permission.APP_DEFAULT", null);

		prepareVoiceMailData();
		prepareLowBatteryData();
		actionBarContainer.setProgressVisibility(View.VISIBLE);
		loadExecutor.execute(loadRunnable);
		HomeNotificationControl.notificationsEnabled = false;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		unregisterReceiver(updateReceiver);
		handler = null;
		workerThread.quitSafely();
		super.onDestroy();
	}

	/** Worker thread: the new missed calls. */
	void prepareMissCallData() {
		missCallItems = queryCalls(CallLog.Calls.MISSED_TYPE, NotificationType.EN_MISSCALL, "call;");
	}

	/** Worker thread: the unread messages. */
	void prepareMessageData() {
		messageItems = NotificationUtil.prepareMessageNotifyData(context);
	}

	void prepareVoiceMailData() {
		voiceMailItems = queryCalls(CallLog.Calls.VOICEMAIL_TYPE, NotificationType.EN_VOICEMAIL, "voicemail;");
		mergeNotifyData();
	}

	void prepareLowBatteryData() {
		ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
		ArrayList<BluetoothBatteryDevice> devices = LowBatteryUtil.getLowBatteryDevices(context);
		for (BluetoothBatteryDevice device : devices) {
			ContactInfo info = new ContactInfo();
			info.name = device.name;
			info.displayName = device.name;
			items.add(new NotificationItem(NotificationType.EN_BATTERY, "battery;" + device.type, info, null,
					device.percentage + "%", device.name));
		}
		lowBatteryItems = items;
		mergeNotifyData();
	}

	private ArrayList<NotificationItem> queryCalls(int type, NotificationType kind, String keyPrefix) {
		ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
		try (Cursor c = getContentResolver().query(CallLog.Calls.CONTENT_URI,
				new String[] { CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE },
				CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = 1", new String[] { String.valueOf(type) },
				CallLog.Calls.DATE + " DESC")) {
			while (c != null && c.moveToNext()) {
				String number = c.getString(1);
				String time = NotificationUtil.formatMessageDate(context, c.getLong(2));
				items.add(new NotificationItem(kind, keyPrefix + c.getString(0), NotificationUtil.lookupContact(context, number),
						time, time, number));
			}
		} catch (Exception e) {
			Log.w(TAG, "no call log provider: " + e.getMessage());
		}
		return items;
	}

	/** Rebuilds the shown list in place, since the adapter and the tap listener share it. */
	void mergeNotifyData() {
		allItems.clear();
		allItems.addAll(messageItems);
		allItems.addAll(missCallItems);
		allItems.addAll(voiceMailItems);
		allItems.addAll(lowBatteryItems);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	void finishIfNoNotifications() {
		if (allItems.isEmpty()) {
			finish();
		}
	}

	void setupListView() {
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NotificationItemClickListener(this));
	}

	boolean isValidNumber(String number) {
		return !TextUtils.isEmpty(number) && PhoneNumberUtils.isGlobalPhoneNumber(number);
	}

	/** The accessory of the closed low-battery row is forgotten until it reports again. */
	void markLowBatteryRead() {
		String slot = pendingNotifyId.substring(pendingNotifyId.indexOf(';') + 1).equals("3") ? "1" : "2";
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.remove("device_name_" + slot).remove("device_type_" + slot).remove("battery_percentage_" + slot).apply();
	}

	void removeMessageNotification() {
		Intent intent = new Intent("com.htc.mms.CANCEL_NOTIFICATION");
		intent.putExtra("id", 123);
		intent.putExtra("FROM", "com.htc.AutoMotive");
		sendBroadcast(intent);
		HomeNotificationControl.messageNotificationShown = false;
	}

	void removeMissCallNotification() {
		startService(new Intent(this, RemoveNewMissedCallIntentService.class));
		HomeNotificationControl.missCallNotificationShown = false;
	}

	void removeVoiceMailNotification() {
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.NEW, 0);
		queryHandler.startUpdate(0, null, CallLog.Calls.CONTENT_URI, values,
				CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = 1",
				new String[] { String.valueOf(CallLog.Calls.VOICEMAIL_TYPE) });
	}

	/** Every notification is dismissed and the screen closes. */
	void removeAllNotification() {
		for (NotificationItem item : messageItems) {
			pendingNotifyId = item.getKey();
			updateNotification(NotificationType.EN_SMS);
		}
		for (NotificationItem item : lowBatteryItems) {
			pendingNotifyId = item.getKey();
			markLowBatteryRead();
		}
		removeMessageNotification();
		removeMissCallNotification();
		removeVoiceMailNotification();
		HomeNotificationControl.unreadMsgCount = 0;
		HomeNotificationControl.dismissedMsgCount = 0;
		HomeNotificationControl.missedCallCount = 0;
		HomeNotificationControl.voiceMailCount = 0;
		HomeNotificationControl.lowBatteryCount = 0;
		messageItems.clear();
		missCallItems.clear();
		voiceMailItems.clear();
		lowBatteryItems.clear();
		mergeNotifyData();
		finishIfNoNotifications();
	}

	/** Marks the notification named by pendingNotifyId as read in its provider. */
	void updateNotification(NotificationType type) {
		String key = pendingNotifyId;
		if (key == null) {
			return;
		}
		String id = key.substring(key.indexOf(';') + 1);
		ContentValues values = new ContentValues();
		if (type == NotificationType.EN_SMS) {
			values.put(Telephony.Sms.READ, 1);
			queryHandler.startUpdate(0, null, Telephony.Sms.CONTENT_URI, values, Telephony.Sms._ID + " = ?", new String[] { id });
		} else if (type == NotificationType.EN_MISSCALL) {
			values.put(CallLog.Calls.NEW, 0);
			values.put(CallLog.Calls.IS_READ, 1);
			queryHandler.startUpdate(0, null, CallLog.Calls.CONTENT_URI, values, CallLog.Calls._ID + " = ?", new String[] { id });
		}
	}

	/** Reads the notifications of that kind again and shows them. */
	void refreshNotification(NotificationType type) {
		if (type == NotificationType.EN_SMS) {
			prepareMessageData();
		} else {
			prepareMissCallData();
		}
		runOnUiThread(new ListMergeRunnable(this));
	}
}
