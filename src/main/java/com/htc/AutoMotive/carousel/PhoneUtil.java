package com.htc.AutoMotive.carousel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.htc.AutoMotive.util.Utils;

/**
 * Places calls from the notification screens.
 */
public final class PhoneUtil {
	/** True while the phone runs two SIM cards. */
	public static boolean dualSimMode = false;

	/** Checks again how many SIM cards are in use. */
	public static void detectSimState(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		dualSimMode = tm != null && tm.getActiveModemCount() > 1;
	}

	public static void callNumber(String number, Context context) {
		Log.i("HtcAutomotive_Notification", "callNumber " + number);
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Utils.startActivitySafely(context, intent);
	}
}
