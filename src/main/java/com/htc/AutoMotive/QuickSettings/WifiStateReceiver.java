/*
 * Receives the Wi-Fi broadcasts that WifiItem.start registers. State changes go to
 * onWifiStateChanged. A network change of type Wi-Fi shows the connected SSID, or hides the
 * secondary line when the network is not connected.
 */
package com.htc.AutoMotive.QuickSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.htc.AutoMotive.R;

class WifiStateReceiver extends BroadcastReceiver {

    final WifiItem owner;

    WifiStateReceiver(WifiItem owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The row is re-enabled on every broadcast first; onWifiStateChanged may disable it again
        // for a changing state.
        owner.setEnabledState(true);
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing state extra becomes WIFI_STATE_UNKNOWN, which takes the error branch.
            owner.onWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN));
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkinfo = (NetworkInfo) intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Network changes of other types leave the row untouched.
            if (ConnectivityManager.TYPE_WIFI == networkinfo.getType()) {                
                WifiInfo wifiinfo = null;
                if (networkinfo.isConnected() == true) {
                    wifiinfo = owner.wifiManager.getConnectionInfo();
                    owner.textView.setSecondaryTextVisibility(View.VISIBLE);
                    // The SSID comes from the live connection info and is put into the
                    // wifi_connected format string.
                    owner.textView.setSecondaryText(context.getString(R.string.wifi_connected,
                            wifiinfo.getSSID()));
                } else {
                    owner.textView.setSecondaryTextVisibility(View.GONE);
                }
            }
        }
        
    }

}
