/*
 * Wraps the headset (HFP) profile for BluetoothProfileBase and reaches BluetoothHeadset members by
 * reflection. isProxyReady asks the adapter for the headset proxy, which HeadsetServiceListener
 * stores in profileProxy. The connect, disconnect and priority calls then invoke the matching
 * declared methods on that object. Every reflective failure is caught and
 * logged, giving false or 0. createProxy instead returns headsetProxy, which
 * HeadsetServiceListener sets when the service connects and clears when it disconnects.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class HeadsetProfile extends BluetoothProfileBase {

	BluetoothHeadset headsetProxy;
	private BluetoothProfile.ServiceListener serviceListener = new HeadsetServiceListener(this);

	public HeadsetProfile(Context context) {
		super(context);

		try {
			profileClass = Class.forName("android.bluetooth.BluetoothHeadset");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		
	}

	@Override
	protected int getProfileTypeId() {
		return BluetoothProfile.HEADSET;
	}

	@Override
	public boolean isProxyReady() {

		// False when the adapter refuses the request or it throws; when serviceListener is null,
		// nothing is asked and true is still returned.
		boolean ok = true;
		try 
		{	
			if(serviceListener != null) {
				// The listener stores the proxy in profileProxy, which doConnect, disconnectDevice
				// and readPriority require to be non-null.
				ok = BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);
			}
			
		}catch (Exception e)
		{
			ok = false;
			Log.d("HeadsetProfile","bindServiceImpl() exception");
			e.printStackTrace();
		}
		return ok;
	}

	@Override
	protected BluetoothProfile createProxy() {
		// Non-null only between HeadsetServiceListener's connected and disconnected callbacks.
		return headsetProxy;
	}

	@Override
	public boolean disconnectDevice(BluetoothDevice device) {
		boolean ok = false;

		Log.d("HeadsetProfile","disconnectDevice");
		try {

			if(profileProxy != null)
			{
				Method m = profileClass.getDeclaredMethod("disconnect", BluetoothDevice.class);
				m.setAccessible(true);

				// A null proxy or any exception leaves the result false.
				ok = (Boolean) m.invoke(profileProxy, device);
			}
		} catch (Exception e) {
			Log.d("HeadsetProfile","disconnectDevice() exception");
			e.printStackTrace();
		}
		return ok;
	}

	@Override
	public boolean doConnect(BluetoothDevice device) {
		boolean result = false;

		try { 

			if (profileProxy != null) {
				Method m = profileClass.getDeclaredMethod("connect", BluetoothDevice.class);
				m.setAccessible(true);
				// The Boolean from the reflected connect is unboxed; a null proxy or any exception
				// returns false.
				result = (Boolean) m.invoke(profileProxy, device);
			}
		} catch (Exception e) {
			Log.d("HeadsetProfile","connectDeviceImpl() exception");
			e.printStackTrace();
		}

		Log.d("HeadsetProfile","connectDeviceImpl result = " + result);
		return result;
	}

	@Override
	public int readPriority(BluetoothDevice device) {

		// 0 is returned for a null proxy or a reflection failure, so it is indistinguishable from
		// a real priority of 0.
		int priority = 0;

		try {
			if(profileProxy != null)
			{
				Method m = profileClass.getDeclaredMethod("getPriority", BluetoothDevice.class);    
				m.setAccessible(true);

				priority = (Integer) m.invoke(profileProxy, device);
			}
		} catch (Exception e) {
			Log.d("HeadsetProfile","getPriorityImpl() exception");
			e.printStackTrace();
		}
		Log.d("HeadsetProfile","getPriorityImpl priority = " + priority);

		return priority;

	}

	@Override
	public String toString(){
		return "Headset";
	}

}
