/*
 * Reacts to the headset (HFP) profile proxy binding and unbinding on behalf of the Bluetooth state
 * monitor. When the proxy binds, it reads the devices the headset proxy reports as connected,
 * posts each named one under code 1281 and stores it as the shared headset name. When none are
 * connected it posts an empty string and clears the name. Unbinding only clears the stored name.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.bluetooth.BluetoothDevice;

import com.htc.AutoMotive.Bluetooth.ProfileListener;
import com.htc.AutoMotive.carousel.DebugLog;

import java.util.List;

class HfpBindListener implements ProfileListener
{
    final BluetoothStateMonitor owner;


    HfpBindListener(final BluetoothStateMonitor owner)
    {
        this.owner = owner;
    }

    @Override
    public void onConnected()
    {
        DebugLog.debug("BTStateChangeReceiver", "HFP onBind");
        List<BluetoothDevice> hfpDevices = null;
        if (BluetoothStateMonitor.hfpProxy != null && BluetoothStateMonitor.hfpProxy.getProfile() != null)
        {
            hfpDevices = BluetoothStateMonitor.hfpProxy.getProfile().getConnectedDevices();
        }

        if (hfpDevices == null || hfpDevices.size() <= 0)
        {
            owner.messageHandler.obtainMessage(1281, "").sendToTarget();
            owner.setHeadsetDeviceName(null);
        }
        else
        {
            // Each named device overwrites the stored name, so with two connected devices both are
            // posted but the second one's name is kept.
            for (BluetoothDevice device : hfpDevices)
            {
                if (device == null)
                    continue;
                String deviceName = device.getName();
                if (deviceName == null)
                    continue;
                owner.messageHandler.obtainMessage(1281, deviceName).sendToTarget();
                owner.setHeadsetDeviceName(deviceName);
            }
        }
    }

    @Override
    public void onDisconnected()
    {
        DebugLog.debug("BTStateChangeReceiver", "HFP onUnBind");
        //reset headset device for automotive when unbinded the hfp proxy
        owner.setHeadsetDeviceName(null);

    }
}
