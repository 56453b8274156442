/*
 * Runs the shared ConnectRunnable device walk for the A2DP profile, changing only the log tag.
 */
package com.htc.AutoMotive.Bluetooth;

class A2dpConnectRunnable extends ConnectRunnable {
	public A2dpConnectRunnable(BluetoothService2 service, BluetoothProfileBase profile) {
		super(service, profile);
		setTag("A2dpConnectRunnable");
	}
}
