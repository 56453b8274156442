package com.htc.AutoMotive.ongoing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.Telephony;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.htc.AutoMotive.Bluetooth.LowBatteryUtil;
import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.MainActivity;
import com.htc.AutoMotive.carousel.NotificationActivityEx;
import com.htc.AutoMotive.carousel.NotificationListActivity;
import com.htc.AutoMotive.util.Utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The notification area of the home page: how many unread messages, missed calls, voice mails and
 * low-battery accessories there are. It counts them from the phone's providers until home is
 * destroyed, announces new ones with "com.htc.AutoMotive.Notification_Update" to the screens in
 * front, shows the counts while home is in front, and opens the message pager or the notification
 * list on a tap. Its listener adds or removes the home notification page.
 */
public class HomeNotificationControl {
    private static final String TAG = "HomeNotificationControl";
    static final String ACTION_UPDATE = "com.htc.AutoMotive.Notification_Update";

    public static int unreadMsgCount = 0;
    public static int dismissedMsgCount = 0;
    public static int missedCallCount = 0;
    public static int voiceMailCount = 0;
    public static int lowBatteryCount = 0;
    public static boolean notificationsEnabled = true;
    public static boolean messageNotificationShown = false;
    public static boolean missCallNotificationShown = false;
    /** Messages dismissed that no provider marks as read; they are not counted again. */
    public static final Set<String> unreadMsgIds = Collections.synchronizedSet(new HashSet<String>());

    private MainActivity activity;
    private NotificationListener listener;
    private View notificationView;
    private TextView messageText;
    private TextView missedCallText;
    private TextView voiceMailText;
    private TextView batteryText;
    private boolean shown = false;
    private boolean resumed = false;
    private boolean registered = false;
    private final Handler handler = new Handler();
    private final ContentObserver providerObserver = new ProviderChangeObserver(this, handler);
    private final BroadcastReceiver updateReceiver = new NotificationChangeReceiver(this);

    public void init(View container, MainActivity activity) {
        this.activity = activity;
        setContainer(container);
    }

    /** Builds the notification area inside the container, which a configuration change replaces. */
    public void setContainer(View container) {
        ViewGroup group = (ViewGroup) container;
        group.removeAllViews();
        notificationView = LayoutInflater.from(activity).inflate(R.layout.specific_home_notification, group, false);
        group.addView(notificationView);
        messageText = (TextView) notificationView.findViewById(R.id.notification_messages);
        missedCallText = (TextView) notificationView.findViewById(R.id.notification_missed_calls);
        voiceMailText = (TextView) notificationView.findViewById(R.id.notification_voice_mails);
        batteryText = (TextView) notificationView.findViewById(R.id.notification_low_battery);
        messageText.setOnClickListener(new NotificationOpenListener(this, NotificationActivityEx.class));
        missedCallText.setOnClickListener(new NotificationOpenListener(this, NotificationListActivity.class));
        voiceMailText.setOnClickListener(new NotificationOpenListener(this, NotificationListActivity.class));
        batteryText.setOnClickListener(new NotificationOpenListener(this, NotificationListActivity.class));
        updateTexts();
    }

    public void setListener(NotificationListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return notificationView;
    }

    public View getContentView() {
        return notificationView;
    }

    public void setContentVisibility(int visibility) {
        notificationView.setVisibility(visibility);
    }

    public boolean hasNotifications() {
        return unreadMsgCount + missedCallCount + voiceMailCount + lowBatteryCount > 0;
    }

    /** Counts the notifications again and tells the listener when the page must come or go. */
    public void refresh() {
        int oldMessages = unreadMsgCount;
        int oldMissedCalls = missedCallCount;
        int oldVoiceMails = voiceMailCount;
        int oldBattery = lowBatteryCount;
        unreadMsgCount = countUnreadMessages();
        missedCallCount = countCalls(CallLog.Calls.MISSED_TYPE);
        voiceMailCount = countCalls(CallLog.Calls.VOICEMAIL_TYPE);
        lowBatteryCount = LowBatteryUtil.getLowBatteryDevices(activity).size();
        if (unreadMsgCount == 0) {
            dismissedMsgCount = 0;
        }
        Log.d(TAG, "messages " + unreadMsgCount + ", missed calls " + missedCallCount + ", voice mails "
                + voiceMailCount + ", low battery " + lowBatteryCount);
        announce(unreadMsgCount > oldMessages, "newMessage");
        announce(missedCallCount > oldMissedCalls, "missedCall");
        announce(voiceMailCount > oldVoiceMails, "voiceMail");
        announce(lowBatteryCount != oldBattery, "lowBattery");
        if (!resumed) {
            return;
        }
        updateTexts();
        if (listener == null) {
            return;
        }
        if (hasNotifications()) {
            if (!shown) {
                shown = true;
                listener.refreshNotifications();
            } else {
                listener.updateLayout();
            }
        } else if (shown) {
            shown = false;
            listener.clearNotifications();
        }
    }

    private void announce(boolean changed, String type) {
        if (changed) {
            Intent intent = new Intent(ACTION_UPDATE);
            intent.putExtra("notifyType", type);
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
        }
    }

    private int countUnreadMessages() {
        int count = 0;
        try (Cursor c = activity.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                new String[] { Telephony.Sms._ID }, Telephony.Sms.READ + " = 0", null, null)) {
            while (c != null && c.moveToNext()) {
                if (!unreadMsgIds.contains(c.getString(0))) {
                    count++;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "no message provider: " + e.getMessage());
        }
        return count;
    }

    private int countCalls(int type) {
        try (Cursor c = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] { CallLog.Calls._ID }, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = 1",
                new String[] { String.valueOf(type) }, null)) {
            return c == null ? 0 : c.getCount();
        } catch (Exception e) {
            Log.w(TAG, "no call log provider: " + e.getMessage());
            return 0;
        }
    }

    private void updateTexts() {
        if (messageText == null) {
            return;
        }
        showCount(messageText, unreadMsgCount, R.string.notification_new_messages);
        showCount(missedCallText, missedCallCount, R.string.notification_missed_calls);
        showCount(voiceMailText, voiceMailCount, R.string.notification_voice_mails);
        showCount(batteryText, lowBatteryCount, R.string.notification_low_battery);
    }

    private void showCount(TextView view, int count, int format) {
        view.setText(activity.getString(format, count));
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    void open(Class<?> screen) {
        if (activity != null && !activity.isFinishing()) {
            Utils.startActivitySafely(activity, new Intent(activity, screen));
        }
    }

    /** Starts following the providers and the low-battery broadcasts, and counts at once. */
    public void resume() {
        if (!registered) {
            registered = true;
            registerObserver(Telephony.Sms.CONTENT_URI);
            registerObserver(CallLog.Calls.CONTENT_URI);
            IntentFilter filter = new IntentFilter("com.htc.AutoMotive.LowBatteryNotification");
            filter.addAction("com.htc.AutoMotive.DismissLowBattery");
            activity.registerReceiver(updateReceiver, filter);
        }
        resumed = true;
        refresh();
    }

    private void registerObserver(Uri uri) {
        try {
            activity.getContentResolver().registerContentObserver(uri, true, providerObserver);
        } catch (Exception e) {
            Log.w(TAG, "cannot observe " + uri + ": " + e.getMessage());
        }
    }

    /** Home's views wait for resume; changes are still counted and announced. */
    public void pause() {
        resumed = false;
    }

    public void destroy() {
        pause();
        if (registered) {
            registered = false;
            activity.getContentResolver().unregisterContentObserver(providerObserver);
            activity.unregisterReceiver(updateReceiver);
        }
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public void enterEditMode() {
        notificationView.setAlpha(0.6f);
    }

    public void exitEditMode() {
        notificationView.setAlpha(1.0f);
    }
}
