/*
 * Static checks that classify a Bluetooth device by the service UUIDs it advertises or by its name
 * prefix, with one shared BluetoothReflector doing the UUID tests.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

public class BluetoothDeviceUtils {
	private static BluetoothReflector uuidChecker = new BluetoothReflector();
	
	public static boolean isA2dpDevice(BluetoothDevice device) {
		ParcelUuid[] uuids = device.getUuids();
		return uuidChecker.isUuidPresentAudioSink(uuids);
	}
	
	public static boolean isHeadsetDevice(BluetoothDevice device) {
		ParcelUuid[] uuids = device.getUuids();
		return uuidChecker.isUuidPresentHandsFree(uuids);
	}
	
	public static boolean isHtcCarDevice(BluetoothDevice device) {
		// Throws if getName() returns null, so ConnectRunnable.onConnected checks for a null name
		// before calling this.
		return device.getName().startsWith("HTC Car");
	}
}
