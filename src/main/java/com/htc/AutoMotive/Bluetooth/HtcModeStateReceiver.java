/*
 * Copies the mode-state broadcast into the htcmode_connected preference, which
 * BluetoothService2.onDestroy reads to decide whether to leave Bluetooth enabled.
 */
package com.htc.AutoMotive.Bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.htc.AutoMotive.carousel.DebugLog;

public class HtcModeStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing CONNECTION extra defaults to 2, which stores false; only a value of 1 stores
		// true.
		int state = intent.getIntExtra("CONNECTION", 2);
		DebugLog.debug("HtcModeStateChangedReceiver", "htcmode state: " + state);
		SharedPreferences db = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (db != null) {
			SharedPreferences.Editor editor = db.edit();
			if (editor != null) {
				editor.putBoolean("htcmode_connected", state == 1).apply();
			}
		}		
	}
}
