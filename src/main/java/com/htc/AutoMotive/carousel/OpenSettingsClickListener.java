package com.htc.AutoMotive.carousel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.htc.AutoMotive.util.Utils;

/**
 * Opens the network settings, where a data connection can be turned on.
 */
class OpenSettingsClickListener implements DialogInterface.OnClickListener {

	final Context context;

	OpenSettingsClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Utils.startActivitySafely(context, intent);
	}
}
