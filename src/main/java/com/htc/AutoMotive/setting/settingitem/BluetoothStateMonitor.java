/*
 * Tracks which Bluetooth headset and A2DP devices are connected and passes changes to one
 * StateCallback. registerReceiver creates the headset and A2DP profile proxies, binds them with
 * listeners that report the devices already connected, and registers a broadcast receiver for
 * connection-state and FM-state actions. unregisterReceiver closes the proxies and drops the
 * receiver. The listeners and the receiver post coded messages to messageHandler, which hands them
 * to the callback. They also write the device names into static fields that other classes read
 * through the static getters.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.htc.AutoMotive.Bluetooth.A2dpProfile;
import com.htc.AutoMotive.Bluetooth.BluetoothProfileBase;
import com.htc.AutoMotive.Bluetooth.HeadsetProfile;
import com.htc.AutoMotive.carousel.DebugLog;

public class BluetoothStateMonitor {
	/**
	 * These fields are static, so every monitor instance shares the names and they stay readable
	 * after unregistering; only the listeners and the receiver call the setters.
	 */
	private static String a2dpDeviceName = null;
	private static String headsetDeviceName = null;
	/**
	 * A new proxy is created on each registerReceiver call, and the bind listeners read this field
	 * directly.
	 */
	static BluetoothProfileBase hfpProxy = null;
	static BluetoothProfileBase a2dpProxy = null;
	private BluetoothAdapter adapter = null;
	protected Context context = null;
	protected StateCallback callback = null;
	/**
	 * StateHandler is built with the looper of the thread that constructs the monitor, so callback
	 * calls run on that thread.
	 */
	final Handler messageHandler = new StateHandler(this);
	private BroadcastReceiver receiver = new ConnectionStateReceiver(this);
	/**
	 * Passed to registerReceiver, so onReceive runs on this handler's looper thread.
	 */
	private final Handler eventHandler = new Handler();

	public static String getHeadsetDeviceName()
	{
	    return headsetDeviceName;
	    
	}
	void setA2dpDeviceName(String name)
	{
	    a2dpDeviceName = name;
	}

    public static String getA2dpDeviceName()
    {
        return a2dpDeviceName;
    }
	
	final void setHeadsetDeviceName(String name)
	{
	    headsetDeviceName = name;
	    
	}
	
    /**
     * Binds each proxy only while it has no profile yet. hfpProxy and a2dpProxy must already be
     * set, which registerReceiver does just before calling this.
     */
    private void bindProxies()
    {
        if (adapter == null)
        {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        //Headset
        if (hfpProxy.getProfile() == null)
        {
            hfpProxy.bindProxy(context,new HfpBindListener(this));
        }
        else
        {
            DebugLog.debug("BTStateChangeReceiver", "HFP proxy is already binded");
        }
        //A2dp
        if (a2dpProxy.getProfile() == null)
        {
            a2dpProxy.bindProxy(context,new A2dpBindListener(this));
        }
        else
        {
            DebugLog.debug("BTStateChangeReceiver", "A2DP proxy is already binded");
        }
        
    }
	/**
	 * Returns false and does nothing when c is not the context given to registerReceiver. After a
	 * previous unregister the stored context is null, so a non-null c is rejected while a null c
	 * goes through.
	 */
	public boolean unregisterReceiver(Context c)
	{
	    //need unregister the same context you used to register before this
        if ((this.context == null || this.context.equals(c))==false
           || (this.context == null && c != null))
            return false;
	    
	    DebugLog.debug("BTStateChangeReceiver","unregisterBTReceiver");
        if (hfpProxy.getProfile() != null)
        {
            // Each proxy is closed in its own try, so a failure closing one still lets the other
            // close and the receiver unregister.
            try
            {
                hfpProxy.closeProxy();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
                            
        }
        if (a2dpProxy.getProfile() != null)
        {
            try
            {
                a2dpProxy.closeProxy();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (c != null)
        	c.unregisterReceiver(receiver);
        
        // Clearing the callback makes StateHandler drop any message that is still queued.
        context = null;
        callback = null;
        return true;
	}

	public boolean registerReceiver(Context c,StateCallback callback)
	{
		if (c != null && callback != null)
		{
		    this.context = c;
		    this.callback = callback;
		    // The proxies are rebuilt on every call, so each registration starts with fresh,
		    // unbound proxies that bindProxies then binds.
		    adapter = BluetoothAdapter.getDefaultAdapter();
	        hfpProxy = new HeadsetProfile(context);
	        a2dpProxy = new A2dpProfile(context);
            bindProxies();
            
			DebugLog.debug("BTStateChangeReceiver","registerBTReceiver");
			IntentFilter f = new IntentFilter();
			f.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
			f.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
			f.addAction("com.htc.automotive.bluetooth.action_fm_state_change");
			c.registerReceiver(receiver, f, null, eventHandler);
			return true;
		}
		return false;
	}
}
