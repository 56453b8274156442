/*
 * Receives device-status events from the common API. Microphone and night-mode changes are only
 * logged.
 */
package com.htc.AutoMotive.carousel;

import android.os.Message;
import android.util.Log;

import com.mirrorlink.android.commonapi.DeviceStatusListenerStub;

class DriveModeCallback extends DeviceStatusListenerStub {

	final MainActivity activity;
	
	DriveModeCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDriveModeChange(boolean state) {
		Log.d("CarMainActivity", "onDriveModeChange: " + state);
		// driveModeActive is stored on every event. The 9800 message is sent only while the static
		// autoModeActive is true, so drive-mode changes outside a session update the field but not
		// the UI.
		activity.driveModeActive = state;
		if (MainActivity.autoModeActive) {
			Message msg = new Message();
			msg.what = 9800;
			// arg1 carries the state as 1 for on and 0 for off, which the 9800 handler turns back
			// into a boolean.
			msg.arg1 = activity.driveModeActive == false ? 0 : 1;
			msg.obj = null;
			activity.mainHandler.sendMessage(msg);
		}
	}

	@Override
	public void onMicrophoneStatusChanged(boolean status) {
		Log.d("CarMainActivity", "onMicrophoneStatusChanged: " + status);
	}

	@Override
	public void onNightModeChanged(boolean status) {
		Log.d("CarMainActivity", "onNightModeChanged: " + status);
	}
}
