/*
 * Handles bond-state broadcasts for BluetoothService2. Once a device finishes pairing, it connects
 * it on the profile chosen by its name prefix. When a bond ends without ever having been
 * completed, it asks the service to re-check whether auto-pairing can go on. Devices without a
 * name are ignored, and other transitions are only logged.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.htc.AutoMotive.carousel.DebugLog;

class BondStateReceiver extends BroadcastReceiver {
	final BluetoothService2 service;
	
	BondStateReceiver(BluetoothService2 service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Devices with no reported name are dropped, because every branch below matches on or
            // logs the name.
            if (device == null || (device != null && device.getName() == null)) {
            	return;
            }
            
            if (state == BluetoothDevice.BOND_BONDED) {
                DebugLog.debug(BluetoothService2.logTag, device.getName() + " paired, start connecting");
                // Names starting "HTC Car V" go to the headset profile and "HTC Car A" to A2DP.
                // Any other paired device gets no connect call here.
                if (device.getName().startsWith("HTC Car V")) {
	                // Blocks the receiving thread for one second before connecting. An interrupt
	                // is only printed, and the connect still happens.
	                try { Thread.sleep(1000); } catch(InterruptedException e) { e.printStackTrace(); }
	                service.connectProfile(device, service.headsetProfile);
                } else if (device.getName().startsWith("HTC Car A")) {
	                try { Thread.sleep(1000); } catch(InterruptedException e) { e.printStackTrace(); }
	                service.connectProfile(device, service.a2dpProfile);
                }
            } else if (state == BluetoothDevice.BOND_BONDING) {
                DebugLog.debug(BluetoothService2.logTag, device.getName() + " pairing");
            } else if (state == BluetoothDevice.BOND_NONE) {
                // Coming from BOND_BONDED, this is an un-pairing and is only logged. Any other
                // previous state, including a missing extra (which defaults to BOND_NONE),
                // re-checks auto-pairing readiness.
                int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
                if (prevState == BluetoothDevice.BOND_BONDED) {
                    DebugLog.debug(BluetoothService2.logTag, device.getName() + " un-paired");
                } else {
                    DebugLog.debug(BluetoothService2.logTag, device.getName() + " bond none, start auto-pairing");
                	service.checkAutoPairingReady();
                }
            }
        }
	}
}
