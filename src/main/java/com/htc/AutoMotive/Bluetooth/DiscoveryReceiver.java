/*
 * Reacts to discovery broadcasts. When a found device is unbonded and its name starts with the kit
 * prefix, the receiver stops discovery and starts bonding, unless the matching profile is already
 * connected. Discovery start and finish toggle the service's discovering flag. A finish seen while
 * that flag is set triggers the service's auto-pairing check.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.htc.AutoMotive.carousel.DebugLog;

class DiscoveryReceiver extends BroadcastReceiver {
	final BluetoothService2 service;
	/**
	 * Counts ACTION_FOUND broadcasts since the last discovery start; the count is only logged.
	 */
	private int deviceCount = 0;
	private String tag = "CarDiscoveryStateReceiver";

	DiscoveryReceiver(BluetoothService2 service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		if (TextUtils.equals(action, BluetoothDevice.ACTION_FOUND)) {
			deviceCount++;
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device != null) {
				String deviceName = device.getName();
				// Bonded devices are skipped, so a kit that is already paired is not bonded again.
				if (deviceName != null && deviceName.startsWith("HTC Car")
						&& (device.getBondState() != BluetoothDevice.BOND_BONDED)) {
					DebugLog.debug(BluetoothService2.logTag,
							device.getName() + " found");
					// A name with the V prefix is tied to the hands-free profile and one with the
					// A prefix to A2DP. Pairing is skipped when that profile already has a
					// connection.
					if (((deviceName.startsWith("HTC Car V")
							&& service.isProfileConnected(BluetoothProfile.HEADSET)) || (deviceName
								.startsWith("HTC Car A") && service
								.isProfileConnected(BluetoothProfile.A2DP)))) {
						DebugLog.debug(BluetoothService2.logTag,
								"Cancel pairing " + deviceName
										+ ", profile alread connected");
					} else {
						// Discovery is cancelled before createBond is called on the found device.
						service.cancelDiscovery();
						service.reflector.createBond(device);
					}
				}
			}
		} else if (TextUtils.equals(action,
				BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {

			DebugLog.debug(tag, "discovery start");

			service.discovering = true;
			deviceCount = 0;
		} else if (TextUtils.equals(action,
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {

			DebugLog.debug(tag, "discovery finish");

			DebugLog.debug(tag, "mDiscoveryStarted: " + service.discovering);
			// The flag guard means a finish broadcast with no matching start, or a second finish,
			// does nothing.
			if (service.discovering) {
				service.discovering = false;
				DebugLog.debug(tag, "device count: " + deviceCount);
				
				service.checkAutoPairingReady();
			}
		}
	}

}
