/*
 * Handles profile connection-state broadcasts. When the state extra reports connected, it passes
 * the whole original broadcast to RecordIntentService, which stores a per-device connection
 * timestamp on its worker thread.
 */
package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.htc.AutoMotive.carousel.DebugLog;

public class BluetoothConnectedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Integer.MIN_VALUE is the default, so a broadcast without the extra can never match
        // STATE_CONNECTED and is ignored.
        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, Integer.MIN_VALUE);
        DebugLog.debug("BluetoothConnectedReceiver", "connection state: " + state);
        if (BluetoothProfile.STATE_CONNECTED == state) {
            Intent retIntent = new Intent(context, RecordIntentService.class);
            // The original intent is nested whole so the service can read both its action (HFP or
            // A2DP) and its device extra.
            retIntent.putExtra("key_bt_state_intent", intent);
            context.startService(retIntent);
        }
    }

}
