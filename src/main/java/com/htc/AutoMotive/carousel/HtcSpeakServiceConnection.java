/*
 * Tracks the speech service binding. On connect it only sets activity.restoreFlag to true and does
 * not keep the binder. On disconnect it only logs, so the flag stays true.
 */
package com.htc.AutoMotive.carousel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class HtcSpeakServiceConnection implements ServiceConnection {

	final MainActivity activity;
		
	HtcSpeakServiceConnection(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d("CarMainActivity", "mHtcSpeakServiceConnection: onServiceConnected()");
		activity.restoreFlag = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d("CarMainActivity", "mHtcSpeakServiceConnection: onServiceDisconnected()");
	}
}
