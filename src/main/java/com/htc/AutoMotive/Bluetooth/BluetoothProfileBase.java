/*
 * Base class for a wrapped Bluetooth profile proxy. Subclasses supply the proxy, its profile type
 * id, connecting, readiness, disconnecting and priority reading. This class wraps those calls so
 * that exceptions are caught, and it forwards connect and disconnect events to a ProfileListener.
 * bindProxy sets a binding flag that stays set until onProfileConnected or onProfileDisconnected
 * clears it and notifies the listener.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

public abstract class BluetoothProfileBase
{
	private static String TAG = "LocalBluetoothProfile";
	
	protected Object profileProxy;
	protected Class<?> profileClass;
	protected ProfileListener listener;
	private BluetoothDevice device = null; 
	
	/**
	 * True from an accepted bindProxy call until the next connected or disconnected callback;
	 * while it is true, bindProxy only logs and returns.
	 */
	private boolean binding;
	
	protected Context context;
	
	BluetoothProfileBase(Context context)
	{
		profileProxy = null;
		profileClass = null;
		this.binding = false;
		this.context = context;
	}
	
	//若proxy尚未就緒則觸發 onProfileDisconnected
	public void bindProxy(Context context, ProfileListener listener)   
	{
		if (this.binding)
		{
			Log.d(TAG, "Still binding");
		}
			
		else
		{
			this.binding = true;
			this.listener = listener;
			if (this.isProxyReady() == false && this.listener != null)
				onProfileDisconnected();
		}
	}
	
	protected abstract BluetoothProfile createProxy();
	protected abstract int getProfileTypeId();
	protected abstract boolean doConnect(BluetoothDevice device);
	protected abstract boolean isProxyReady();
	public abstract boolean disconnectDevice(BluetoothDevice device);
	public abstract int readPriority(BluetoothDevice device);
	
	public BluetoothDevice getDevice()
	{
		return this.device;
	}
	
	public boolean connectDevice(BluetoothDevice device)
	{
		boolean Result = false;
		// The device is stored before the attempt, so getDevice returns it even when doConnect
		// fails or throws; either failure yields false.
		this.device = device;
		
		try
		{
			Result = this.doConnect(device);
		}
		catch(Exception e)
		{
			Log.d(TAG, "connectDevice exception: " + e.getMessage());
		}
		return Result;
	}
	
	public int getPriority(BluetoothDevice device)
	{
		int Result = 0;
		
		try
		{
			Result = this.readPriority(device);
		}
		catch(Exception e)
		{
			Log.d(TAG, "getPriority exception: " + e.getMessage());
		}
		
		return Result;
	}
	
	public BluetoothProfile getProfile()
	{
		return this.createProxy();
	}
	
	public int getProfileType()
	{
		return this.getProfileTypeId();
	}
	/**
	 * Reads BluetoothProfile.PRIORITY_OFF by reflection and returns 0 if the field cannot be read.
	 */
	public int getPriorityOff()
	{
		int Result = 0;
		try
		{
			 Class  cl = Class.forName("android.bluetooth.BluetoothProfile");
		   	 Result = cl.getField("PRIORITY_OFF").getInt(cl);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "getPriorityOffValue = " + Result );
		
		return Result;
	}
	
	public void closeProxy()
	{
		// createProxy runs twice here, once for the null check and again for the argument passed
		// to closeProfileProxy.
		if (getProfile() != null)
			BluetoothAdapter.getDefaultAdapter().closeProfileProxy(this.getProfileType(), this.getProfile());
	}
	
	protected void onProfileConnected()
	{
		this.binding = false;
		if (this.listener != null)
		{
			listener.onConnected();
		}
	}
	
	protected void onProfileDisconnected()
	{
		this.binding = false;
		if (this.listener != null)
		{
			listener.onDisconnected();
		}
	}
}
