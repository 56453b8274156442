package com.htc.AutoMotive.TTS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The messaging app closed the incoming-message panel ("com.htc.mms.hfm.CLOSE_INCOME_PANEL").
 */
class CloseReceiver extends BroadcastReceiver {
	final InMessageScreen screen;

	CloseReceiver(InMessageScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("InMessageScreen", "CloseReceiver " + intent.getAction());
		if (screen.closeAction.equals(intent.getAction())) {
			screen.finish();
		}
	}
}
