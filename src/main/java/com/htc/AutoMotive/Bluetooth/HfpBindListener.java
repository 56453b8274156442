/*
 * Reacts to the headset (HFP) profile proxy becoming available by refreshing the device manager's
 * HFP device list and then starting connection attempts for that profile type. Losing the proxy is
 * only logged.
 */
package com.htc.AutoMotive.Bluetooth;

import com.htc.AutoMotive.carousel.DebugLog;

class HfpBindListener implements ProfileListener {
	final BluetoothService2 service;
	
	HfpBindListener(BluetoothService2 service) {
		this.service = service;
	}

	@Override
	public void onConnected() {
        DebugLog.debug(BluetoothService2.logTag, "HFP onBind");
        service.deviceManager.updateHfpDevices(service.headsetProfile);
        service.startProfileConnection(service.headsetProfile.getProfileType());
	}
	
	@Override
	public void onDisconnected() {
        DebugLog.debug(BluetoothService2.logTag, "HFP onUnBind");
	}
}
