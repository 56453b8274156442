/*
 * Completes the controller's bind to the service. It wraps the service binder in the shared static
 * messenger, marks the controller bound, and immediately sends message 0 carrying the controller's
 * UI messenger as the reply target. A service disconnect clears both the messenger and the bound
 * flag.
 */
package com.htc.AutoMotive.Bluetooth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

class ServiceConnectionImpl implements ServiceConnection {
	final BluetoothServiceController controller;
	
	ServiceConnectionImpl(BluetoothServiceController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		BluetoothServiceController.serviceMessenger = new Messenger(service);
		controller.bound = true;
		// 0: tell the service where to send replies
		Message msg = Message.obtain(null, 0);
		// The service stores this replyTo as its clientMessenger, which later FM and HTC Mini
		// notices are sent through.
		msg.replyTo = controller.uiMessenger;
		try {
            BluetoothServiceController.serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		BluetoothServiceController.serviceMessenger = null;
		controller.bound = false;
	}
	
	
}
