/*
 * Forwards FM connection-state changes from the service to the bound controller as message 1, with
 * the state in a Bundle. Changes are dropped while no controller has registered a reply messenger.
 */
package com.htc.AutoMotive.Bluetooth;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.htc.AutoMotive.carousel.DebugLog;

class FmStateNotifier implements ConnectionStateListener {
	final BluetoothService2 service;
	
	FmStateNotifier(BluetoothService2 service) {
		this.service = service;
	}
	
	@Override
	public void onStatusChanged(final int state) {
		// 1: FM state changed, sent to the controller's UI handler
		Message msg = Message.obtain(null, 1);
		Bundle data = new Bundle();
		
		DebugLog.debug(BluetoothService2.logTag, "FM state: " + state);
		data.putInt("com.htc.automotive.bluetooth.fm.extra_state", state);
		msg.setData(data);
		try {
			// clientMessenger is only set when the controller's message 0 arrives, so earlier
			// changes are lost.
			if (service.clientMessenger == null) {
				DebugLog.debug(BluetoothService2.logTag, "ui thread messenger == null");
				return;
			}
			
			service.clientMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
