/*
 * Stores, per device and profile, the time of its most recent connection. It uses the broadcast
 * that BluetoothConnectedReceiver wraps in the key_bt_state_intent extra, and it handles one
 * intent at a time on the IntentService worker thread.
 */
package com.htc.AutoMotive.Bluetooth;

import android.app.IntentService;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.htc.AutoMotive.carousel.DebugLog;

public class RecordIntentService extends IntentService {
    
    public RecordIntentService() {
        super("RecordIntentService");
    }
    
    @Override
    protected void onHandleIntent(final Intent intent) {
        // Expects the wrapped broadcast and its EXTRA_DEVICE, both supplied by the broadcast that
        // BluetoothConnectedReceiver forwards.
        Intent btIntent = intent.getParcelableExtra("key_bt_state_intent");
        BluetoothDevice device = btIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        DebugLog.debug("RecordIntentService", device.getName() + "(" + device.getAddress() + ") connected");
        
        String action = btIntent.getAction();
        String type = "";
        String address = device.getAddress();
        // The key combines profile and address; for example, an HFP connection from
        // AA:BB:CC:DD:EE:FF gives device.hfp.AA:BB:CC:DD:EE:FF. Any other action writes nothing.
        if (TextUtils.equals(action, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            DebugLog.debug("RecordIntentService", "Record type: HFP");
            type = "device.hfp." + address;
        } else if (TextUtils.equals(action, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
            DebugLog.debug("RecordIntentService", "Record type: A2DP");
            type = "device.a2dp." + address;
        } else {
            DebugLog.debug("RecordIntentService", "unrecognized action: " + action);
            return;
        }
        
        long time = System.currentTimeMillis();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Each connection overwrites the previous timestamp under the same key. commit writes
        // synchronously, which blocks only this worker thread, not the main thread.
        pref.edit().putLong(type, time).commit();
    }

}
