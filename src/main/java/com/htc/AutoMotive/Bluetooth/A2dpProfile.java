/*
 * Wraps the A2DP profile for BluetoothProfileBase and reaches BluetoothA2dp members by reflection.
 * isProxyReady asks the adapter for the A2DP proxy, which A2dpProfileListener stores in
 * profileProxy. doConnect, disconnectDevice and readPriority then invoke the
 * declared connect, disconnect and getPriority methods on that object. Every reflective failure is
 * caught and logged, so callers only ever see false or 0.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class A2dpProfile extends BluetoothProfileBase {

	BluetoothA2dp a2dpProxy;
	private BluetoothProfile.ServiceListener serviceListener = new A2dpProfileListener(this);
	public A2dpProfile(Context context) {
		super(context);

		try {
			 profileClass = Class.forName("android.bluetooth.BluetoothA2dp");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected int getProfileTypeId() {
		return BluetoothProfile.A2DP;
	}

	@Override
	public boolean isProxyReady() {

		// False when the adapter refuses the request or it throws; when serviceListener is null,
		// nothing is asked and the result is still true.
		boolean ok = true;
		try {
			if(serviceListener != null) {
				// The listener puts the proxy into profileProxy, which the connect, disconnect and
				// priority methods below need to be non-null.
				ok = BluetoothAdapter.getDefaultAdapter().getProfileProxy(context, serviceListener, BluetoothProfile.A2DP);
			}

		} catch (Exception e) {
			ok = false;
			Log.d("A2dpProfile","bindServiceImpl() exception");
			e.printStackTrace();
		}

		return ok;
	}

	@Override
	protected BluetoothProfile createProxy() {
		// Returns the a2dpProxy field, which A2dpProfileListener sets while the service is
		// connected.
		return a2dpProxy;
	}

	@Override
	public boolean disconnectDevice(BluetoothDevice device) {

		boolean ok = false;
		Log.d("A2dpProfile","disconnectDevice");
		try {
			if (profileProxy != null) {

				Method m = profileClass.getDeclaredMethod("disconnect", BluetoothDevice.class);
				m.setAccessible(true);

				// A null proxy skips the call and returns false, the same result as a thrown
				// exception.
				ok = (Boolean) m.invoke(profileProxy, device);
			}
		} catch (Exception e) {
			Log.d("A2dpProfile","disconnectDevice() exception");
			e.printStackTrace();
		}


		return ok;
	}

	@Override
	public boolean doConnect(BluetoothDevice device) {
		boolean result = false;

		try { 

			if (profileProxy != null) {
				Method m    = profileClass.getDeclaredMethod("connect", BluetoothDevice.class);
				m.setAccessible(true);

				// The returned Boolean is unboxed; a null proxy or any exception leaves the result
				// false.
				result = (Boolean) m.invoke(profileProxy, device);
			}
		} catch (Exception e) {
			Log.d("A2dpProfile","connectDeviceImpl() exception");
			e.printStackTrace();
		}
		Log.d("A2dpProfile","connectDeviceImpl result = " + result);
		return result;

	}

	@Override
	public int readPriority(BluetoothDevice device) {

		// 0 is returned when the proxy is null or reflection fails, so callers cannot tell that
		// apart from a real priority of 0.
		int priority = 0;

		try {
			if(profileProxy != null)
			{
				Method m = profileClass.getDeclaredMethod("getPriority", BluetoothDevice.class);    
				m.setAccessible(true);

				priority = (Integer) m.invoke(profileProxy,device);
			}
			
		} catch (Exception e) {
			Log.d("A2dpProfile","getPriorityImpl() exception");
			e.printStackTrace();
		}

		Log.d("A2dpProfile","getPriorityImpl priority = " + priority);
		return priority;

	}

	@Override
	public String toString(){
		return "A2dp";
	}

}
