package com.htc.AutoMotive.carousel;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.htc.AutoMotive.ongoing.HomeNotificationControl;
import com.htc.AutoMotive.ongoing.MusicUtils;

import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Reads the unread messages for the notification screens and looks their senders up in the
 * contacts.
 */
public final class NotificationUtil {

	/** The unread text messages, newest first, skipping those dismissed without a read mark. */
	public static ArrayList<NotificationItem> prepareMessageNotifyData(Context context) {
		ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
		try (Cursor c = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
				new String[] { Telephony.Sms._ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE },
				Telephony.Sms.READ + " = 0", null, Telephony.Sms.DATE + " DESC")) {
			while (c != null && c.moveToNext()) {
				String id = c.getString(0);
				if (HomeNotificationControl.unreadMsgIds.contains(id)) {
					continue;
				}
				String address = c.getString(1);
				items.add(new NotificationItem(NotificationType.EN_SMS, "sms;" + id, lookupContact(context, address),
						c.getString(2), formatMessageDate(context, c.getLong(3)), address));
			}
		} catch (Exception e) {
			Log.w("HtcAutomotive_Notification", "no message provider: " + e.getMessage());
		}
		return items;
	}

	/** The time for a message of today, the date for an older one. */
	public static String formatMessageDate(Context context, long when) {
		return DateUtils.formatSameDayTime(when, System.currentTimeMillis(), DateFormat.MEDIUM, DateFormat.SHORT).toString();
	}

	/** The contact that has the number; an unknown number gives its own number as name. */
	public static ContactInfo lookupContact(Context context, String number) {
		ContactInfo info = new ContactInfo();
		info.number = number;
		info.address = number;
		info.name = number;
		info.displayName = number;
		if (TextUtils.isEmpty(number)) {
			return info;
		}
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		try (Cursor c = resolver.query(uri, new String[] { ContactsContract.PhoneLookup._ID,
				ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null)) {
			if (c != null && c.moveToFirst()) {
				info.recordId = c.getLong(0);
				info.name = c.getString(1);
				info.displayName = info.name;
				InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver,
						Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(info.recordId)));
				if (in != null) {
					info.photo = BitmapFactory.decodeStream(in, null, MusicUtils.decodeOptions);
					in.close();
				}
			}
		} catch (Exception e) {
			Log.w("HtcAutomotive_Notification", "contact lookup failed: " + e.getMessage());
		}
		return info;
	}
}
