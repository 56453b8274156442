/*
 * Reacts to the A2DP profile proxy binding and unbinding on behalf of the Bluetooth state monitor.
 * When the proxy binds, it reads the devices that the monitor's static A2DP proxy reports as
 * connected, posts each named device to the monitor's message handler under code 1282 and stores
 * that name as the shared A2DP name. With no devices it posts an empty string and clears the name.
 * Unbinding only clears the stored name and posts nothing.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.bluetooth.BluetoothDevice;

import com.htc.AutoMotive.Bluetooth.ProfileListener;
import com.htc.AutoMotive.carousel.DebugLog;

import java.util.List;

class A2dpBindListener implements ProfileListener
{
    final BluetoothStateMonitor owner;


    A2dpBindListener(final BluetoothStateMonitor owner)
    {
        this.owner = owner;
    }

    @Override
    public void onConnected()
    {
        DebugLog.debug("BTStateChangeReceiver", "A2DP onBind");
        List<BluetoothDevice> a2dpDevices = null;
        if (BluetoothStateMonitor.a2dpProxy != null && BluetoothStateMonitor.a2dpProxy.getProfile() != null)
        {
            a2dpDevices = BluetoothStateMonitor.a2dpProxy.getProfile().getConnectedDevices();
        }

        if (a2dpDevices == null || a2dpDevices.size() <= 0)
        {
            owner.messageHandler.obtainMessage(1282, "").sendToTarget();
            owner.setA2dpDeviceName(null);
        }
        else
        {
            // Each named device overwrites the stored name, so with two connected devices both are
            // posted but only the second one's name is kept.
            for (BluetoothDevice device : a2dpDevices)
            {
                if (device == null)
                    continue;
                String deviceName = device.getName();
                if (deviceName == null)
                    continue;
                
                owner.messageHandler.obtainMessage(1282, deviceName).sendToTarget();
                owner.setA2dpDeviceName(deviceName);
            }

        }
    }

    @Override
    public void onDisconnected()
    {
        DebugLog.debug("BTStateChangeReceiver", "A2DP onUnBind");
        //reset A2dp device for automotive when unbinded the a2dp proxy
        owner.setA2dpDeviceName(null);
    }

}
