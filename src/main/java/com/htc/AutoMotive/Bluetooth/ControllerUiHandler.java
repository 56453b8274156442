/*
 * Applies the service's replies on the controller side. FM state changes are stored in the shared
 * fmState and rebroadcast as an intent. HTC Mini detection or loss flips htcMiniConnected and
 * shows or dismisses the warning on the activity.
 */
package com.htc.AutoMotive.Bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.htc.AutoMotive.carousel.DebugLog;
import com.htc.AutoMotive.carousel.MainActivity;

class ControllerUiHandler extends Handler {
	final BluetoothServiceController controller;
	final Activity activity;
	
	ControllerUiHandler(BluetoothServiceController controller, Activity activity) {
		this.controller = controller;
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		DebugLog.debug("BluetoothServiceController", "BluetoothServiceController uiHandler msg: " + msg.what);
		switch (msg.what) {
		case 1: // FM state changed
			// Reads the same key that FmStateNotifier writes. A missing key yields 0.
			int fmServiceState = msg.getData().getInt("com.htc.automotive.bluetooth.fm.extra_state");
			BluetoothServiceController.fmState = fmServiceState;
			Intent fmStateIntent = new Intent("com.htc.automotive.bluetooth.action_fm_state_change");
			fmStateIntent.putExtra("com.htc.automotive.bluetooth.fm.extra_state", BluetoothServiceController.fmState);
			controller.context.sendBroadcast(fmStateIntent);
			Log.d("BluetoothServiceController", "FM connected: " +
					BluetoothServiceController.fmState);
			break;
		case 5: // HTC Mini detected
			BluetoothServiceController.htcMiniConnected = true;
			controller.showHtcMiniWarning(activity);
			break;
			
		case 7: // HTC Mini lost
			BluetoothServiceController.htcMiniConnected = false;
			// The activity must be a MainActivity, or this cast throws.
			MainActivity main = (MainActivity) activity;
			main.dismissMiniWarningDialog();
			break;
			
		default:
			Log.d("BluetoothServiceController", "unknown message " + msg.what);
			break;
		}
	}
}
