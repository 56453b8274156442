/*
 * Orders DeviceEntry objects by timestamp, newest first, so sorted device lists put the most
 * recently connected device at index 0.
 */
package com.htc.AutoMotive.Bluetooth;

import java.util.Comparator;

class DeviceEntryComparator implements Comparator {
	final DeviceManager manager;
	
	DeviceEntryComparator(DeviceManager manager) {
		this.manager = manager;
	}
	
	/**
	 * Example: timestamps 500 and 200 give -1, so the 500 entry sorts first. Equal timestamps give
	 * 0, and Collections.sort is stable, so tied entries keep their input order.
	 */
	public int compareEntries(DeviceEntry first, DeviceEntry second) {
		int result = 0;
		
		long timeStamp1 = first.timestamp;
		long timeStamp2 = second.timestamp;
		
		if (timeStamp1 > timeStamp2) {
			result = -1; // the larger one is inserted before
		} else if (timeStamp1 < timeStamp2) {
			result = 1;
		}
		
		return result;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return this.compareEntries((DeviceEntry)lhs, (DeviceEntry)rhs);
	}
}
