/*
 * Turns Bluetooth connection-state broadcasts and FM-state broadcasts into messages for the owning
 * BluetoothStateMonitor. For A2DP and headset actions it reads the profile state extra, posts the
 * device name (or an empty string on disconnect) under a code for that profile, and updates the
 * monitor's stored name. Connecting states post a separate code and clear the stored name. The FM
 * action posts "1" or "0". Other states are ignored.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.DebugLog;

class ConnectionStateReceiver extends BroadcastReceiver
{
    final BluetoothStateMonitor owner;

    ConnectionStateReceiver(final BluetoothStateMonitor owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        DebugLog.debug("BTStateChangeReceiver", "Receive connection state change");
        owner.context.getString(R.string.bt_connect_to);
        String action = intent.getAction();
        if (TextUtils.equals(action, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED))
        {
            // A missing state extra yields Integer.MIN_VALUE, which matches no branch, so such a
            // broadcast changes nothing.
            int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", Integer.MIN_VALUE);
            if (state == BluetoothA2dp.STATE_CONNECTED)
            {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A null device, or a device without a name, returns early and leaves both the
                // stored name and the callback untouched.
                if (device == null)
                {
                    return;
                }
                String deviceName = device.getName();
                if (deviceName == null)
                {
                    return;
                }
                owner.messageHandler.obtainMessage(1282, deviceName).sendToTarget();
                owner.setA2dpDeviceName(deviceName);
            }
            else if (state == BluetoothA2dp.STATE_DISCONNECTED)
            {
                // Disconnect posts an empty string rather than null, so the callback gets a
                // non-null name here.
                owner.messageHandler.obtainMessage(1282, "").sendToTarget();
                owner.setA2dpDeviceName(null);
            }
            else if (state == BluetoothA2dp.STATE_CONNECTING)
            {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                owner.messageHandler.obtainMessage(1285, device.getName()).sendToTarget();
                // While a device is connecting the stored A2DP name is cleared, so
                // ChoiceClickListener stops showing it as connected until the connected broadcast
                // arrives.
                owner.setA2dpDeviceName(null);
            }

        }
        else if (TextUtils.equals(action, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED))
        {
            int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", Integer.MIN_VALUE);
            // The headset branch mirrors the A2DP one with its own codes and writes the headset
            // name instead.
            if (state == BluetoothHeadset.STATE_CONNECTED)
            {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null)
                {
                    return;
                }
                String deviceName = device.getName();
                if (deviceName == null)
                {
                    return;
                }
                owner.messageHandler.obtainMessage(1281, deviceName).sendToTarget();
                owner.setHeadsetDeviceName(deviceName);
            }
            else if (state == BluetoothHeadset.STATE_DISCONNECTED)
            {
                owner.messageHandler.obtainMessage(1281, "").sendToTarget();
                owner.setHeadsetDeviceName(null);
            }
            else if (state == BluetoothHeadset.STATE_CONNECTING)
            {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                owner.messageHandler.obtainMessage(1284, device.getName()).sendToTarget();
                owner.setHeadsetDeviceName(null);
            }
        }

        // This is a separate if rather than an else-if, but an intent carries one action, so at
        // most one branch runs.
        if (TextUtils.equals(action, "com.htc.automotive.bluetooth.action_fm_state_change"))
        {
            // A missing FM state extra defaults to 0 and is posted like an explicit 0; any value
            // other than 0 or 1 posts nothing.
            int state = intent.getIntExtra("com.htc.automotive.bluetooth.fm.extra_state", 0);
            if (state == 1)
            {
                owner.messageHandler.obtainMessage(1283, String.valueOf(1)).sendToTarget();

            }
            else if (state == 0)
            {
                owner.messageHandler.obtainMessage(1283, String.valueOf(0)).sendToTarget();
            }
        }
    }
}
