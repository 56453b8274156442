/*
 * Reacts to the A2DP profile proxy becoming available by refreshing the device manager's A2DP
 * device list and then starting connection attempts for that profile type. Losing the proxy is
 * only logged.
 */
package com.htc.AutoMotive.Bluetooth;

import com.htc.AutoMotive.carousel.DebugLog;

class A2dpBindListener implements ProfileListener {
	final BluetoothService2 service;
	
	A2dpBindListener(BluetoothService2 service) {
		this.service = service;
	}

	@Override
	public void onConnected() {
        DebugLog.debug(BluetoothService2.logTag, "A2DP onBind");
        service.deviceManager.updateA2dpDevices(service.a2dpProfile);
        service.startProfileConnection(service.a2dpProfile.getProfileType());
	}
	
	@Override
	public void onDisconnected() {
        DebugLog.debug(BluetoothService2.logTag, "A2DP onUnBind");
	}
}
