package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Message;
import android.os.RemoteException;

import java.util.List;

import com.htc.AutoMotive.carousel.DebugLog;

/**
 * Headset runnable that handles "HTC Mini" specially instead of taking the normal connected path.
 */
class HeadsetConnectRunnable extends ConnectRunnable {
	final BluetoothService2 service3;
	
	public HeadsetConnectRunnable(BluetoothService2 service, BluetoothProfileBase profile) {
		super(service, profile);
		service3 = service;
		setTag("HeadsetConnectRunnable2");
	}
	
	@Override
	protected void onConnected2() {
		String name;

		DebugLog.debug("HeadsetConnectRunnable2", "onConnected()");
        BluetoothDevice device = service3.getConnectedDevice(profile.getProfile());
        if (device != null) {
	        name = device.getName();
	        // The name must match "HTC Mini" exactly. In that case the SPP and pairing step in the
	        // base class is skipped.
	        if (name != null && name.equals("HTC Mini")) {
	            DebugLog.debug("HeadsetConnectRunnable2", device.getName() + " detected");
	            List<BluetoothDevice> list = service3.getConnectedDeviceList(profile.getProfile());
	            if (list != null) {
	            	// retryCount is set to the number of connected headset devices.
	            	service3.retryCount = list.size();
	                DebugLog.debug("HeadsetConnectRunnable2", "conntected Mini: " + service3.retryCount);
	            }
	            // 5: HTC Mini detected, sent to the controller's UI handler
	            Message msg = Message.obtain(null, 5);
	            try {
	            	// Without a controller messenger the notice is dropped and the base handling
	            	// is still skipped.
	            	if (service3.clientMessenger == null) {
	            		DebugLog.debug("HeadsetConnectRunnable2", "ui thread messenger == null");
	            		return;
	            	}
	            	
	            	service3.clientMessenger.send(msg);
	            } catch (RemoteException e) {
	            	e.printStackTrace();
	            }
	            return;
	        }
        }
        
        // Any other device, or no device, goes through the base connected handling.
        super.onConnected2();
	}
}
