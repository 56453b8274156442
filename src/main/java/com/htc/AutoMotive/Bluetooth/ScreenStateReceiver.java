/*
 * Pauses auto-connection when the screen turns off and resumes it when the screen turns on, using
 * the service's two connector runnables on its connection handler.
 */
package com.htc.AutoMotive.Bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.htc.AutoMotive.carousel.DebugLog;

public class ScreenStateReceiver extends BroadcastReceiver {
	final BluetoothService2 service;
	
	public ScreenStateReceiver(BluetoothService2 service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
	        if (action.equals("android.intent.action.SCREEN_OFF")) {
	            DebugLog.debug(BluetoothService2.logTag, "screen_off");
	            // Clearing pairingEnabled makes any connector run that still executes do nothing.
	            // The removeCallbacks calls below drop the ones already queued.
	            service.pairingEnabled = false;
	            service.connectionHandler.removeCallbacks(service.headsetConnector);
	            service.connectionHandler.removeCallbacks(service.a2dpConnector);
	            // 4: cancel discovery
	            service.connectionHandler.sendEmptyMessage(4);
	            service.disconnectSpp(1);
	        	service.disconnectSpp(2);
	        } else if (action.equals("android.intent.action.SCREEN_ON")) {
	            DebugLog.debug(BluetoothService2.logTag, "screen_on");
	            service.pairingEnabled = true;
	            // Both connectors are posted again. Each resumes from the index and trial count it
	            // had saved.
	            service.connectionHandler.post(service.headsetConnector);
	            service.connectionHandler.post(service.a2dpConnector);
	        }
        }
	}
}
