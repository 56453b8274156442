/*
 * Builds per-profile lists of bonded Bluetooth devices for the hands-free (HEADSET) and A2DP
 * profiles. initBluetooth captures the bonded set once, at construction. Each update method
 * filters that set by device class and profile priority, reads a stored timestamp per device from
 * SharedPreferences, sorts newest first and trims the list to maxDevices. The index-based getters
 * read the lists built by the last update, so until an update runs they see empty lists.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.htc.AutoMotive.carousel.DebugLog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This class is used to manage bonded devices.
 * It provides methods that can retrieve all the devices.
 * */
public class DeviceManager {
	private static final String logTag = DeviceManager.class.getSimpleName();
	/**
	 * Value returned when no timestamp is stored, so never-recorded devices sort after any device
	 * with a larger stored time.
	 */
	private static long defaultTimestamp = 0;
	
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Only initBluetooth assigns this, so devices bonded later are missing until a new
	 * DeviceManager is built.
	 */
	private ArrayList<BluetoothDevice> bondedDevices;
	private ArrayList<DeviceEntry> hfpDevices;
	private ArrayList<DeviceEntry> a2dpDevices;
	/**
	 * A negative value means no limit; see limitToMaxDevices.
	 */
	private int maxDevices = -1;
	private SharedPreferences preferences;
	DeviceEntryComparator comparator = new DeviceEntryComparator(this);
	
	public DeviceManager(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		initBluetooth();
	}
	
	public DeviceManager(SharedPreferences preference) {
		this.preferences = preference;
		initBluetooth();
	}
	
	/**
	 * Reads the value saved under buildKey for this device and profile, or 0 when the key is
	 * absent.
	 */
	private long getStoredTimestamp(BluetoothDevice device, int profileType) {
		return preferences.getLong(buildKey(device, profileType), defaultTimestamp);
	}
	
	/**
	 * Example: with maxDevices 2 and five entries, the first two (the newest) are kept; with -1 or
	 * 7, all five are kept; with 0 the result is empty. Copying the subList gives a list that is
	 * not a view of the input.
	 */
	private ArrayList<DeviceEntry> limitToMaxDevices(ArrayList<DeviceEntry> list) {
		int max = maxDevices; 
		
		if (maxDevices < 0 || maxDevices > list.size()) {
			max = list.size();
		}
		
		DebugLog.debug(logTag, "number of supported device: " + max);
		
		return new ArrayList<DeviceEntry>(list.subList(0, max));
	}
	
	/**
	 * The key is a profile prefix plus the device address; any other profile type gets the bare
	 * address as its key.
	 */
	private String buildKey(BluetoothDevice device, int profileType) {
		String result = device.getAddress();
		
		if (profileType == BluetoothProfile.HEADSET) {
			result = "device.hfp." + result;
		} else if (profileType == BluetoothProfile.A2DP) {
			result = "device.a2dp." + result;
		}
		
		return result;
	}
	
	private void logDevices(ArrayList<DeviceEntry> list) {
		for (int i = 0; i < list.size(); i++) {
			DebugLog.debug(logTag, (i + 1) + ". " + list.get(i).device.getName() + "(" + list.get(i).profile + ")");
		}
	}
	
	private void initBluetooth() {
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		bondedDevices = new ArrayList<BluetoothDevice>(bluetoothAdapter.getBondedDevices());
		hfpDevices = new ArrayList<DeviceEntry>();
		a2dpDevices = new ArrayList<DeviceEntry>();
	}
	
	public int getHfpCount() {
		return hfpDevices.size();
	}

	/**
	 * Returns null for profiles other than HEADSET and A2DP; an index outside the current list
	 * throws IndexOutOfBoundsException.
	 */
	public BluetoothDevice getDevice(int index, int profile) {
		BluetoothDevice result = null;
		switch (profile) {
		case BluetoothProfile.HEADSET:
			result = hfpDevices.get(index).device;
			break;
		case BluetoothProfile.A2DP:
			result = a2dpDevices.get(index).device;
			break;
		default:
			break;
		}
		
		return result;
	}

	/**
	 * Set the max number of the device, -1 means all
	 * @param number: the max number of devices 
	 */
	public void setMaxDevices(int number) {
		maxDevices = number;
	}
	
	/**
	 * The HFP list holds the bonded hands-free devices, and updateA2dpDevices keeps the audio
	 * sinks.
	 */
	public void updateHfpDevices(BluetoothProfileBase profileBase) {
		final ArrayList<DeviceEntry> list = new ArrayList<DeviceEntry>();
		
		for (BluetoothDevice device: bondedDevices) {
			// A device is kept only if its class marks it as a headset and its priority is
			// anything other than the profile's off value.
			if (BluetoothDeviceUtils.isHeadsetDevice(device) && profileBase.getPriority(device) != profileBase.getPriorityOff()) {
				// get the connect timestamp
				long time = getStoredTimestamp(device, BluetoothProfile.HEADSET);
				list.add(new DeviceEntry(this, device, BluetoothProfile.HEADSET, time));
			}
		}
		
		// Sorting before trimming means the limit keeps the most recently connected devices.
		Collections.sort(list, comparator);
		
		// The list is replaced as a whole, so an index taken before this update may now point to a
		// different device.
		hfpDevices = limitToMaxDevices(list);
		logDevices(hfpDevices);
	}

	public int getA2dpCount() {
		return a2dpDevices.size();
	}
	

	/**
	 * Gives the same counts as getHfpCount and getA2dpCount, and 0 for any other profile.
	 */
	public int getCount(int profile) {
		int result = 0;
		switch (profile) {
		case BluetoothProfile.HEADSET:
			result = hfpDevices.size();
			break;
		case BluetoothProfile.A2DP:
			result = a2dpDevices.size();
			break;
		default:
			break;
		}
		
		return result;
	}
	
	/**
	 * Works like updateHfpDevices but for A2DP sinks: the same priority filter, timestamps read
	 * under the a2dp key, and the same sort and limit.
	 */
	public void updateA2dpDevices(BluetoothProfileBase profileBase) {
		final ArrayList<DeviceEntry> list = new ArrayList<DeviceEntry>();
		
		for (BluetoothDevice device: bondedDevices) {
			if (BluetoothDeviceUtils.isA2dpDevice(device) && profileBase.getPriority(device) != profileBase.getPriorityOff()) {
				// get the connect timestamp
				long time = getStoredTimestamp(device, BluetoothProfile.A2DP);
				list.add(new DeviceEntry(this, device, BluetoothProfile.A2DP, time));
			}
		}

		Collections.sort(list, comparator);
		
		a2dpDevices = limitToMaxDevices(list);
		logDevices(a2dpDevices);
	}

	/**
	 * After an update, index 0 is the most recently connected hands-free device.
	 */
	public BluetoothDevice getHfpDevice(int index) {
		return hfpDevices.get(index).device;
	}

	public BluetoothDevice getA2dpDevice(int index) {
		return a2dpDevices.get(index).device;
	}

}
