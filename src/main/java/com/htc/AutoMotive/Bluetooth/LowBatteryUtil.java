/*
 * Rebuilds the low-battery device list from two fixed preference slots, 1 and 2, whose keys match
 * those SppConnectedThread writes for the mic and the music dongle. A slot counts only when its
 * name key is set; a missing type or percentage defaults to -1. The result has zero, one or two
 * entries, with slot 1 first.
 */
package com.htc.AutoMotive.Bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

/**
 * This class provides the low battery devices
 */
public class LowBatteryUtil {
	public static final ArrayList<BluetoothBatteryDevice> getLowBatteryDevices(Context context) {
		// An initial capacity of 2 matches the two slots.
		ArrayList<BluetoothBatteryDevice> result = new ArrayList<BluetoothBatteryDevice>(2);
		
		//Read SharedPreferences Values
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		String deviceName1 = prefs.getString("device_name_1", null);
		if(deviceName1!=null) {
			int deviceType1 = prefs.getInt("device_type_1", -1);
			int batteryPercentage1 = prefs.getInt("battery_percentage_1", -1);
			
			Log.d("BTLowBatteryUtil", "BTLowBatteryUtil name 1 = " + deviceName1);
			
			BluetoothBatteryDevice batteryDevices1 = new BluetoothBatteryDevice(deviceName1, deviceType1, batteryPercentage1);
			result.add(batteryDevices1);
		}
		
		String deviceName2 = prefs.getString("device_name_2", null);
		if (deviceName2!=null) {
			int deviceType2 = prefs.getInt("device_type_2", -1);
			int batteryPercentage2 = prefs.getInt("battery_percentage_2", -1);
			
			Log.d("BTLowBatteryUtil", "BTLowBatteryUtil name 2 = " + deviceName2);
			
			BluetoothBatteryDevice batteryDevices2 = new BluetoothBatteryDevice(deviceName2, deviceType2, batteryPercentage2);
			result.add(batteryDevices2);
		}
		
		return result;
	}
}
