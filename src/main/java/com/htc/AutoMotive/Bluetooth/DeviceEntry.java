/*
 * Holds one bonded device with the profile it was listed under and the connect timestamp that
 * orders device lists.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothDevice;

public class DeviceEntry {
	final DeviceManager manager;
	
	public BluetoothDevice device;
	public int profile;
	public long timestamp = 0;
	
	public DeviceEntry(DeviceManager manager, BluetoothDevice device, int profile, long timeStamp) {
		super();
		this.manager = manager;
		this.device = device;
		this.profile = profile;
		this.timestamp = timeStamp;
	}
	
}
