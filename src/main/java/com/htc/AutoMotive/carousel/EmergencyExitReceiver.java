package com.htc.AutoMotive.carousel;

import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Closes the emergency-callback screen when car mode is left.
 */
class EmergencyExitReceiver extends BroadcastReceiver
{
	final EmergencyModeActivity activity;

	EmergencyExitReceiver(EmergencyModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("EmergencyModeActivity", "action " + intent.getAction());
		if (UiModeManager.ACTION_EXIT_CAR_MODE.equals(intent.getAction())) {
			activity.finish();
		}
	}
}
