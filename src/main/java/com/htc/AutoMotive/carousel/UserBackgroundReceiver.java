package com.htc.AutoMotive.carousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The user was switched away (Intent.ACTION_USER_BACKGROUND): car mode ends for this user.
 */
class UserBackgroundReceiver extends BroadcastReceiver {

	final MainActivity activity;

	UserBackgroundReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("CarMainActivity", "UserBackgroundReceiver: " + intent.getAction());
		activity.leaveCarMode();
	}
}
