/*
 * Binds an activity to BluetoothService2 and exchanges messengers with it. ServiceConnectionImpl
 * stores the service's messenger in the static serviceMessenger and registers uiMessenger as the
 * reply target. Requests such as frequency changes (2) and HTC Mini back-home (6) go out over that
 * messenger. Replies arrive at ControllerUiHandler, which updates the static fmState and
 * htcMiniConnected. start() must come before the send methods take effect, and stop() clears both
 * messengers. Because the key fields are static, every controller instance shares them.
 */
package com.htc.AutoMotive.Bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.htc.AutoMotive.carousel.DebugLog;
import com.htc.AutoMotive.carousel.MainActivity;

public class BluetoothServiceController {
	Context context = null;
	Messenger uiMessenger = null;
	/**
	 * When the bind completes, this writes the static serviceMessenger and this instance's bound
	 * flag.
	 */
	private ServiceConnection serviceConnection = new ServiceConnectionImpl(this);
	boolean bound = false;
	/**
	 * Shared by all controller instances. It is null until onServiceConnected and again after
	 * stop() or a service disconnect.
	 */
	static Messenger serviceMessenger = null;
	/**
	 * Set true by the UI handler on message 5, and false on message 7, disconnectHtcMini or
	 * clearHtcMiniConnected.
	 */
	static boolean htcMiniConnected = false;

	static final int BLUETOOTH_SERVICE_NONE = 0;
	static final int BLUETOOTH_SERVICE_UNBOUND = 1;
	static final int BLUETOOTH_SERVICE_BOUND = 2;
		
	/**
	 * Starts UNBOUND. Only start() sets BOUND, and only stop() sets it back, so a second start()
	 * without stop() never binds again.
	 */
	private static int bindState = BLUETOOTH_SERVICE_UNBOUND;

	public BluetoothServiceController(Activity activity) {
		context = activity;
		uiMessenger = new Messenger(new ControllerUiHandler(this, activity));
		// Resets the shared FM state to disconnected each time a controller is built, before any
		// service message arrives.
		fmState = BluetoothProfile.STATE_DISCONNECTED;
	}

	// For FM notification.
	static int fmState = BluetoothProfile.STATE_DISCONNECTED;

	public void start() {
		if (bindState == BLUETOOTH_SERVICE_UNBOUND || bindState == BLUETOOTH_SERVICE_NONE) {
			Intent intent = new Intent(this.context, BluetoothService2.class);
			// BIND_AUTO_CREATE creates the service if it is not running. bindState becomes BOUND
			// right away, before onServiceConnected has delivered a messenger.
			context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			bindState = BLUETOOTH_SERVICE_BOUND;
		}
	}
	
	public void showHtcMiniWarning(Activity activity) {
		DebugLog.debug("BluetoothServiceController", "showHtcMiniConnectedWarningDialog()");
		// The activity must be a MainActivity, or this cast throws ClassCastException.
		MainActivity main = (MainActivity) activity;
		main.showHfmMiniWarning();
	}

	public void stop() {
		if (bindState == BLUETOOTH_SERVICE_BOUND) {
			// Calls unbindService whether or not a connection arrived yet; any exception is logged
			// and the state is still cleared.
			try {
				context.unbindService(serviceConnection);
			} catch (Exception ex) {
				Log.d("BluetoothServiceController", "stop() exception: " + ex.getMessage());
			}
			bound = false;

			serviceMessenger = null;
			uiMessenger = null;

			bindState = BLUETOOTH_SERVICE_UNBOUND;
		}
	}

	public static void setFrequency(float frequency) {
		// The value is silently dropped while no service connection exists.
		if (serviceMessenger != null) {
			// 2: frequency change
			Message msg = Message.obtain(null, 2);
			Bundle data = new Bundle();
			data.putFloat("frequency_value", frequency);
			msg.setData(data);
			try {
				serviceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isHtcMiniConnected() {
		return htcMiniConnected;
	}
	
	public void disconnectHtcMini() {
        // 6: HTC Mini back home
        Message msg = Message.obtain(null, 6);
        try {
            // If the service is not connected, serviceMessenger is null and the resulting
            // exception is caught and logged. htcMiniConnected is cleared either way.
            serviceMessenger.send(msg);
        } catch (Exception e) {
            Log.d("BluetoothServiceController", "htc mini disconnect dialog exception");
            e.printStackTrace();
        }
        htcMiniConnected = false;
	}

    public void clearHtcMiniConnected() {
        htcMiniConnected = false;
    }
}
