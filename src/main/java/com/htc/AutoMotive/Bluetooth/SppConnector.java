/*
 * Manages an RFCOMM serial link to a single device. connect cancels earlier threads, loads the
 * default SharedPreferences and starts an SppConnectThread. That thread opens the socket and calls
 * startConnected on success or notifyDisconnected on failure. startConnected notifies the
 * callbacks and starts an SppConnectedThread. Package-visible fields such as socket, adapter and
 * connectThread are shared with those threads. Low-battery state is written to preferences and
 * announced by broadcast.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.htc.AutoMotive.carousel.DebugLog;

import java.util.ArrayList;
import java.util.UUID;

public class SppConnector {
	
	
	/**
	 * Service record UUID that SppConnectThread passes to
	 * createInsecureRfcommSocketToServiceRecord.
	 */
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	BluetoothDevice device = null;
	BluetoothSocket socket = null;
	int deviceType;
	
	BluetoothAdapter adapter;
	
	SppConnectThread connectThread = null;
	private SppConnectedThread connectedThread = null;
	Context context = null;
	ConnectionStateListener listener = null;
	SharedPreferences preferences = null;
	
	private ArrayList<ConnectionCallback> callbacks = new ArrayList<ConnectionCallback>();
	
	/**
	 * 0 at first, 2 once connect starts a connect thread, 3 after startConnected.
	 */
	private int state = 0;
	
	public SppConnector(Context context, BluetoothDevice device)
	{
		this.device = device;
		this.adapter = BluetoothAdapter.getDefaultAdapter();
		this.context = context;
	}
	
	/**
	 * Type 3 uses the _1 keys and type 1 the _2 keys; any other type returns before writing.
	 * preferences is assigned only in connect, so connect must run first.
	 */
	final void showLowBatteryNotification(int percent, int devtype) {
		String devNameKey, devTypeKey, batPerKey;
		if (devtype == 3) {
			devNameKey = "device_name_1";
			devTypeKey = "device_type_1";
			batPerKey = "battery_percentage_1";
		} else if (devtype == 1) {
			devNameKey = "device_name_2";
			devTypeKey = "device_type_2";
			batPerKey = "battery_percentage_2";
		} else {
			DebugLog.debug("SppConnector", "unrecognized type");
			return;
		}

		SharedPreferences.Editor editor = preferences.edit();
		Intent intent = new Intent("com.htc.AutoMotive.LowBatteryNotification");
		intent.putExtra(devNameKey, this.device.getName());
		intent.putExtra(devTypeKey, devtype);
		intent.putExtra(batPerKey, percent);

		editor.putString(devNameKey, this.device.getName());
		editor.putInt(devTypeKey, devtype);
		editor.putInt(batPerKey, percent);
		editor.commit();

		// write into share preference for battery indicator
		// and send broadcast to show low battery status
		if (this.context != null) {
			// disconnect sets context to null; after that the preferences still change, but no
			// broadcast is sent.
			this.context.sendBroadcast(intent);
		}
	}
	
	private boolean isSupportedType(int type)
	{
		if(type == 1 || type == 3)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	final void dismissLowBattery(int devType) {
		String devNameKey = "", devTypeKey = "", batPerKey = "";
		switch (devType) {
		case 1:
			devNameKey = "device_name_2";
			devTypeKey = "device_type_2";
			batPerKey = "battery_percentage_2";
			break;
		case 3:
			devNameKey = "device_name_1";
			devTypeKey = "device_type_1";
			batPerKey = "battery_percentage_1";
			break;
		default:
			DebugLog.debug("SppConnector", "unrecognized type");
			break;
		}

		DebugLog.debug("SppConnector", "dismiss low battery for device of type " + devType);

		SharedPreferences.Editor editor = preferences.edit();
		// Removes all three keys in one commit. The dismiss broadcast goes out only if that commit
		// succeeds and context is still set.
		if (editor.remove(batPerKey).remove(devTypeKey).remove(devNameKey).commit()) {

			Intent intent = new Intent("com.htc.AutoMotive.DismissLowBattery");
			if (this.context != null) {
				this.context.sendBroadcast(intent);
			}

		} else {
			DebugLog.debug("SppConnector", "preference accessing error");
		}
	}
	
	final void startConnected()
	{
		// When reached from SppConnectThread.run, connectThread is already null, so this cancel is
		// skipped and the freshly connected socket stays open.
		if (this.connectThread != null) {
			this.connectThread.cancel();
			this.connectThread = null;
		}
		
		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}
		
		state = 3;
		
		// Callbacks run on the calling thread, which is the connect thread when startConnected
		// comes from SppConnectThread.
		for (ConnectionCallback callback : this.callbacks)
		{
			callback.onConnected();
		}
		
		this.connectedThread = new SppConnectedThread(this);
		this.connectedThread.start();
	}
	
	final void notifyDisconnected()
	{
		for (ConnectionCallback callback : this.callbacks)
		{
			callback.onDisconnected();
		}
	}
	
	public void connect()
	{
		// Cancel any thread attempting to make a connection
		if (this.state == 2 && this.connectThread != null) {
			// A pending attempt is cancelled only in state 2; cancel closes the shared socket.
			this.connectThread.cancel();
			this.connectThread = null;
		}

		// Cancel any thread currently running a connection
		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}
		
		if (this.preferences == null) {
			this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		}
		
		// Start the thread to connect with the given device
		this.state = 2;
		// The thread's constructor creates the socket and stores it in socket, or sets socket to
		// null if creation fails.
		this.connectThread = new SppConnectThread(this);
		this.connectThread.start();
	}
	
	public void setFrequency(float frequency)
	{
		// Ignored until a connected thread exists.
		if(this.connectedThread != null)
		{
			DebugLog.debug("SppConnector", "set freq: " + frequency);
			this.connectedThread.setFrequencyAsync(frequency);
		}
	}
	
	public void setListener(ConnectionStateListener listener)
	{
		this.listener = listener;
	}
	
	public void addCallback(ConnectionCallback c)
	{
		this.callbacks.add(c);
	}
	
	public void disconnect()
	{
		DebugLog.debug("SppConnector", "disconnect() " + this.device.getName());
		if (this.connectThread != null) {
			this.connectThread.cancel();
			this.connectThread = null;
		}
		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}
		try
		{
			this.socket.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Only deviceType 2 reports state 0 to the listener.
		if(this.deviceType == 2)
		{
			if(this.listener != null)
			{
				this.listener.onStatusChanged(0);
			}
		}
		// With context cleared, later low-battery calls skip their broadcasts.
		this.context = null;
	}
	
	public void checkAndDismissLowBattery() {
		if (this.connectedThread != null) {
			DebugLog.debug("SppConnector", "SppConnector.checkAndDismiss");

			// Power is requested only for types 1 and 3, and only while a connected thread exists.
			if(isSupportedType(this.deviceType))
			{
				this.connectedThread.requestPower(deviceType, false);
			}
		}	
	}
}
