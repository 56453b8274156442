package com.htc.AutoMotive.Bluetooth;

/**
 * Connect runnable for A2DP; it differs from the base class only in its log tag.
 */
class A2dpConnectRunnable extends ConnectRunnable {
	final BluetoothService2 service2;
	
	public A2dpConnectRunnable(BluetoothService2 service, BluetoothProfileBase profile) {
		super(service, profile);
		service2 = service;
		setTag("A2dpConnectRunnable2");
	}
}
