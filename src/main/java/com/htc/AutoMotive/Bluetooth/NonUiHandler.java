package com.htc.AutoMotive.Bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.htc.AutoMotive.carousel.DebugLog;

/**
 * Service-side handler for commands from the controller; the message numbers match those the
 * controller sends.
 */
class NonUiHandler extends Handler {
	final BluetoothService2 service;
	
	public NonUiHandler(BluetoothService2 service, Looper looper) {
		super(looper);
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		DebugLog.debug(BluetoothService2.logTag, "NonUiHandler msg: " + msg.what);
		switch (msg.what) {
		case 0: // controller bound
            // Stores the controller's reply messenger, which FM and Mini notices need, before
            // starting.
            service.clientMessenger = msg.replyTo;
			service.handleStart();
			break;

		case 3: // dismiss low battery notification
            service.dismissLowBatteryNotification();
            break;
            
		case 4: // cancel discovery
            if (service.bluetoothAdapter != null) {
                service.bluetoothAdapter.cancelDiscovery();
            }
            break;
            
        case 2: // frequency change
            float frequency = msg.getData().getFloat("frequency_value");
            service.setFrequency(frequency);
            break;
            
        // Adding the name back to ignoredDeviceNames makes ConnectRunnable skip the Mini again on later
        // walks.
        case 6: // HTC Mini back home
            // Ignore the HTC Mini again.
            service.ignoredDeviceNames.add("HTC Mini");        
            service.disconnectMiniDevices();
            break;
		}
		super.handleMessage(msg);
	}
}
