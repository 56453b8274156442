/*
 * Closes the message screen when the device leaves car mode. registerCarModeReceiver registers it
 * for ACTION_EXIT_CAR_MODE only. It clears visible, then uses ACTION_CLOSE, which marks the
 * message read, broadcasts and finishes.
 */
package com.htc.AutoMotive.TTS;

import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class CarModeReceiver extends BroadcastReceiver {
	final TTSActivity activity;

    CarModeReceiver(TTSActivity activity) { this.activity=activity; }
    
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TTSActivity.LOG_TAG, "hfmCloseReceiver action " + intent.getAction());

		String action = intent.getAction();
		if (action != null) {
			if (action.equals(UiModeManager.ACTION_EXIT_CAR_MODE)) {
				activity.visible = false;
				activity.sendBroadcastAndClose(true, TTSActivity.ACTION_CLOSE);
			}
		}
	}

}
