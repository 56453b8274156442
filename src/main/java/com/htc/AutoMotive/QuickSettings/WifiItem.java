/*
 * Drives the Wi-Fi row. toggle asks WifiManager to switch Wi-Fi and disables the row while the
 * change runs. WifiStateReceiver, registered in start, sends Wi-Fi state changes to
 * onWifiStateChanged and shows the SSID on connect. start must run before toggle or stop.
 */
package com.htc.AutoMotive.QuickSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.DebugLog;

public class WifiItem extends SettingItem {
    /**
     * Package-visible so WifiStateReceiver can read the connection info.
     */
    WifiManager wifiManager;
    private StringProvider strings = null;
    private final BroadcastReceiver receiver = new WifiStateReceiver(this);;
    private IntentFilter stateFilter;

    /**
     * True when airplane mode is off; a missing setting reads as 0, so it counts as off.
     */
    private boolean isAirplaneModeOff(Context context, String inSettingKey) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 0;
    }

    private void bindViews() {
        textView.setPrimaryText(strings.getWifiLabel());
        textView.setSecondaryText(strings.getOffLabel());
        // The receiver handles the Wi-Fi state and the network (SSID) state.
        stateFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        stateFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    }

    public WifiItem(Context context, View convertView) {
        super(context, convertView);
        strings = StringProvider.getInstance(context);
        bindViews();
    }

    @Override
    public void toggle() {
        boolean enabled = !checkBox.isChecked();
        Log.d("WifiStatusBarPreference", "set wifi enable: " + enabled);
        // Turning Wi-Fi on is refused while airplane mode is on; turning it off always goes ahead.
        if (enabled) {
            if (!isAirplaneModeOff(context, "wifi")) {
                return;
            }
        }
        
        // wifiManager is set only in start, so toggle must come after start.
        if (wifiManager.setWifiEnabled(enabled)) {
            // A request that was accepted disables the row until a state broadcast re-enables it.
            this.setEnabledState(false);
        } else {
            // On a refused request the row shows the wifi_error text and stays enabled.
            textView.setSecondaryText(R.string.wifi_error);
        }
    }

    /**
     * Maps each WifiManager state to the row. Enabled and disabled set the checkbox, while the two
     * changing states disable the row and keep the checkbox as it was. Any other value, such as
     * WIFI_STATE_UNKNOWN, shows the error text, unchecks the row and enables it.
     */
    public void onWifiStateChanged(int state) {
        switch (state) {
            case WifiManager.WIFI_STATE_ENABLED:
                DebugLog.debug("WifiStatusBarPreference", "WIFI_STATE_ENABLED");
                checkBox.setChecked(true);
                textView.setSecondaryText(strings.getOnLabel());
                this.setEnabledState(true);
                break;
            case WifiManager.WIFI_STATE_ENABLING:
                DebugLog.debug("WifiStatusBarPreference", "WIFI_STATE_ENABLING");
                textView.setSecondaryText(strings.getTurningOnLabel());
                this.setEnabledState(false);
                break;
            case WifiManager.WIFI_STATE_DISABLING:
                DebugLog.debug("WifiStatusBarPreference", "WIFI_STATE_DISABLING");
                textView.setSecondaryText(strings.getTurningOffLabel());
                this.setEnabledState(false);
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                DebugLog.debug("WifiStatusBarPreference", "WIFI_STATE_DISABLED");
                checkBox.setChecked(false);
                textView.setSecondaryText(strings.getOffLabel());
                // After Wi-Fi turns off, the row stays disabled under airplane mode, because
                // toggle would refuse to turn Wi-Fi on.
                if (!isAirplaneModeOff(this.context, "wifi")) {
                    this.setEnabledState(false);
                } else {
                    this.setEnabledState(true);
                }
                break;
            default:
                DebugLog.debug("WifiStatusBarPreference", "WIFI ERROR");                
                checkBox.setChecked(false);
                textView.setSecondaryText(R.string.wifi_error);
                this.setEnabledState(true);

                break;
        }
    }

    @Override
    public void start() {
        // Fetched once and then reused by toggle and WifiStateReceiver.
        if (null == this.wifiManager)
            this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        
        // WIFI_STATE_CHANGED_ACTION is a sticky broadcast, so registering delivers the current
        // state at once; that sets the first checkbox and label.
        context.registerReceiver(receiver, stateFilter);
    }

    @Override
    public void stop() {
        // Throws if start never registered the receiver.
        context.unregisterReceiver(receiver);
    }

}
