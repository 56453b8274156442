/*
 * Outcome codes returned by BluetoothService2.connectProfile and checked by ConnectRunnable.
 */
package com.htc.AutoMotive.Bluetooth;

enum ConnectError
{
	NO_ERROR,
	NULL_PROXY,
	DEVICE_MISSING,
	REMOTE_EXCEPTION,
	ALREADY_CONNECTED;
}
