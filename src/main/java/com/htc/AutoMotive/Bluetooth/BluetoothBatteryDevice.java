package com.htc.AutoMotive.Bluetooth;

/**
 * A car accessory that reported a low battery: its name, its type (1 music dongle, 3 microphone)
 * and its battery level in percent.
 */
public class BluetoothBatteryDevice {
	public final String name;
	public final int type;
	public final int percentage;

	public BluetoothBatteryDevice(String name, int type, int percentage) {
		this.name = name;
		this.type = type;
		this.percentage = percentage;
	}
}
