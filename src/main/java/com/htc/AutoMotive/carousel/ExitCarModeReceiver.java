package com.htc.AutoMotive.carousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The system left car mode (UiModeManager.ACTION_EXIT_CAR_MODE): the home screen leaves car mode
 * as well.
 */
class ExitCarModeReceiver extends BroadcastReceiver {

	final MainActivity activity;

	ExitCarModeReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("CarMainActivity", "ExitCarModeReceiver: " + intent.getAction());
		activity.leaveCarMode();
	}
}
