/*
 * Callback for the SPP link started in ConnectRunnable.onConnected. Success and failure both make
 * the service re-check auto-pairing readiness, and a failure is also logged.
 */
package com.htc.AutoMotive.Bluetooth;

import com.htc.AutoMotive.carousel.DebugLog;

class ConnectResultHandler implements ConnectionCallback {
	final ConnectRunnable runnable;
	
	ConnectResultHandler(ConnectRunnable runnable) {
		this.runnable = runnable;
	}
	
	@Override
	public void onConnected() {
		runnable.service.checkAutoPairingReady();
	}

	@Override
	public void onDisconnected() {
        DebugLog.debug(BluetoothService2.logTag, "SPP connect failed");
        runnable.service.checkAutoPairingReady();
	}
}
