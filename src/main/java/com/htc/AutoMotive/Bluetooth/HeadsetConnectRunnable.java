/*
 * Specializes the headset connect walk. When the connected device is named exactly "HTC Mini", it
 * records how many headset devices are connected and tells the controller with message 5. It then
 * skips the normal connected handling. Any other device falls through to
 * ConnectRunnable.onConnected.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Message;
import android.os.RemoteException;

import java.util.List;

import com.htc.AutoMotive.carousel.DebugLog;

class HeadsetConnectRunnable extends ConnectRunnable {
	public HeadsetConnectRunnable(BluetoothService2 service, BluetoothProfileBase profile) {
		super(service, profile);
		setTag("HeadsetConnectRunnable");
	}
	
	@Override
	protected void onConnected() {
		String name;

		DebugLog.debug("HeadsetConnectRunnable", "onConnected()");
        BluetoothDevice device = service.getConnectedDevice(profile.getProfile());
        if (device != null) {
	        name = device.getName();
	        // A null or different name takes the base path below.
	        if (name != null && name.equals("HTC Mini")) {
	            DebugLog.debug("HeadsetConnectRunnable", device.getName() + " detected");
	            List<BluetoothDevice> list = service.getConnectedDeviceList(profile.getProfile());
	            if (list != null) {
	            	// Every connected headset device is counted as a connected Mini.
	            	service.connectedMiniCount = list.size();
	                DebugLog.debug("HeadsetConnectRunnable", "conntected Mini: " + service.connectedMiniCount);
	            }
	            // 5: HTC Mini detected, sent to the controller's UI handler
	            Message msg = Message.obtain(null, 5);
	            try {
	            	if (service.clientMessenger == null) {
	            		DebugLog.debug("HeadsetConnectRunnable", "ui thread messenger == null");
	            		// With no registered controller, the notice is dropped, but the base
	            		// handling is still skipped.
	            		return;
	            	}
	            	
	            	service.clientMessenger.send(msg);
	            } catch (RemoteException e) {
	            	e.printStackTrace();
	            }
	            // Skipping super.onConnected means finished is not set, and no SPP link or
	            // auto-pairing check follows for the Mini.
	            return;
	        }
        }
        
        super.onConnected();
	}
}
