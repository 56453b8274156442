/*
 * Receives the system headset service callbacks for one HeadsetProfile, storing or clearing its
 * headsetProxy and profileProxy, and then notifying the profile; callbacks for other profile ids are ignored.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

class HeadsetServiceListener implements BluetoothProfile.ServiceListener {
	
	final HeadsetProfile headsetProfile;

	HeadsetServiceListener(HeadsetProfile p) {
		headsetProfile = p;
	}
	
	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		if (profile == BluetoothProfile.HEADSET) {

			// The proxy is stored before onProfileConnected runs, so it is already in place during
			// that call.
			headsetProfile.headsetProxy = (BluetoothHeadset) proxy;
			headsetProfile.profileProxy = proxy;
			headsetProfile.onProfileConnected();
		}
	}

	@Override
	public void onServiceDisconnected(int profile) {
		if (profile == BluetoothProfile.HEADSET) {
			// Cleared before onProfileDisconnected, for the same ordering reason.
			headsetProfile.headsetProxy = null;
			headsetProfile.profileProxy = null;
			headsetProfile.onProfileDisconnected();
		}
	}
	
}
