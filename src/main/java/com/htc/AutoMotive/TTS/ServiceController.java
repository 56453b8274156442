package com.htc.AutoMotive.TTS;

import android.content.Context;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.util.Log;

import com.htc.AutoMotive.carousel.NotificationUtil;

/**
 * Drives the message read-out: it opens the newest unread message on the read-out screen, and
 * records whether the hands-free (HFM) read-out is active.
 */
public class ServiceController {
	private static final ServiceController instance = new ServiceController();
	static boolean hfmActive = false;

	public static ServiceController getInstance() {
		return instance;
	}

	public static void setHfmActive(boolean active) {
		Log.d("ServiceController", "setHfmActive " + active);
		hfmActive = active;
	}

	/** Shows the newest unread text message on TTSActivity, if there is one. */
	public void checkNewMessage() {
		Context context = NotificationHelper.getInstance().context;
		try (Cursor c = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
				new String[] { Telephony.Sms._ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE },
				Telephony.Sms.READ + " = 0", null, Telephony.Sms.DATE + " DESC")) {
			if (c == null || !c.moveToFirst()) {
				return;
			}
			String address = c.getString(1);
			Intent intent = new Intent(context, TTSActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("messageID", ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, c.getLong(0)));
			intent.putExtra("address", address);
			intent.putExtra("name", NotificationUtil.lookupContact(context, address).name);
			intent.putExtra("timeMillis", c.getLong(3));
			intent.putExtra("message_body", c.getString(2));
			context.startActivity(intent);
		} catch (Exception e) {
			Log.w("ServiceController", "no message provider: " + e.getMessage());
		}
	}
}
