/*
 * Declares the two notifications a caller gets when a connection is made or lost.
 */
package com.htc.AutoMotive.Bluetooth;

public interface ConnectionCallback {
	public void onDisconnected();
	public void onConnected();
}
