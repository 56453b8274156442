/*
 * Finishes the notification activity when the system broadcasts that car mode has been exited;
 * every received action is logged, and any other action, or none, is ignored.
 */
package com.htc.AutoMotive.carousel;

import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class CarModeExitReceiver extends BroadcastReceiver
{
	final NotificationActivityEx activity;
	
	CarModeExitReceiver(NotificationActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("hfmCloseReceiver", "action " + intent.getAction());

        String action = intent.getAction();
        // Testing for null first keeps an intent without an action from throwing.
        if ((action != null) && (action.equals(UiModeManager.ACTION_EXIT_CAR_MODE)))
            activity.finish();
	}
}
