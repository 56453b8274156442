package com.htc.AutoMotive.carousel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.htc.AutoMotive.util.Utils;

/**
 * "Settings" on the connection-error dialog: opens the system settings.
 */
class ActionButtonClickListener implements DialogInterface.OnClickListener {

	final Context context;

	ActionButtonClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Utils.startActivitySafely(context, intent);
	}
}
