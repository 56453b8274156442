/*
 * Receives integer state codes; SppConnector.disconnect sends 0.
 */
package com.htc.AutoMotive.Bluetooth;

public interface ConnectionStateListener {
	void onStatusChanged(int state);
}
