/*
 * Receives the A2DP proxy from the Bluetooth adapter and stores it on the owning A2dpProfile, in
 * both the typed and the generic proxy field, before telling it the profile connected. On
 * disconnect it clears both fields first, then notifies.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;

class A2dpProfileListener implements BluetoothProfile.ServiceListener {
	final A2dpProfile profileManager;
	
	A2dpProfileListener(A2dpProfile profileManager) {
		this.profileManager = profileManager;
	}
	
	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		// Callbacks for any other profile id are ignored.
		if (profile == BluetoothProfile.A2DP) {
			profileManager.a2dpProxy = (BluetoothA2dp)proxy;
			profileManager.profileProxy = proxy;
			profileManager.onProfileConnected();
		}
	}
	
	@Override
	public void onServiceDisconnected(int profile) {
		if (profile == BluetoothProfile.A2DP) {
			profileManager.a2dpProxy = null;
			profileManager.profileProxy = null;
			profileManager.onProfileDisconnected();
		}
	}
}
