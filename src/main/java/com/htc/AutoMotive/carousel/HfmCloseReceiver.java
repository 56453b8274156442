/*
 * Broadcast receiver that logs every action and finishes the list activity when car mode is
 * exited.
 */
package com.htc.AutoMotive.carousel;

import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class HfmCloseReceiver extends BroadcastReceiver {
	HfmCloseReceiver(NotificationListActivity activity) {
		this.activity = activity;
	}

	final NotificationListActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("hfmCloseReceiver", "action " + intent.getAction());
		// TextUtils.equals lets a null action fall through without an exception.
		if (TextUtils.equals(intent.getAction(),
				UiModeManager.ACTION_EXIT_CAR_MODE))
			activity.finish();

	}

}
