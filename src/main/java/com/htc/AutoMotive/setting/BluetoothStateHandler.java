/*
 * Keeps the device rows of the settings list in step with Bluetooth connection changes. On each
 * callback it walks the entries of the activity's current list provider and rewrites the displayed
 * value of the phone-device row or the media-device row. The value becomes disconnected or
 * connected-to plus the device name, and the adapter is then refreshed.
 */
package com.htc.AutoMotive.setting;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.setting.settingitem.BluetoothStateMonitor;
import com.htc.AutoMotive.setting.settingitem.SettingEntry;
import com.htc.AutoMotive.setting.settingitem.StateCallback;

class BluetoothStateHandler implements StateCallback {

    final AutoMotiveSettings activity;

    BluetoothStateHandler(AutoMotiveSettings activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(BluetoothStateMonitor monitor, int connectionState, String deviceName) {
        // Rows are matched by entry name, so only entries named for phone or media devices are
        // touched.
        for (SettingEntry entry : activity.defaultList.getItems()) {
            String itemName = entry.getName();
            if (itemName.equals("default_phone_device")) {
                // The phone row is updated only for state 1281. Whether it shows connected depends
                // on the monitor's current headset name, not on the reported state alone.
                if (connectionState == 1281) {
                    if (BluetoothStateMonitor.getHeadsetDeviceName() == null)
                        entry.setDefaultValue(activity.getString(R.string.bt_disconnected));
                    else
                        entry.setDefaultValue(activity.getString(R.string.bt_connect_to, deviceName));
                }
            } else if (itemName.equals("default_media_device")) {
                // Likewise, the media row is updated only for state 1282, and it checks the
                // monitor's A2DP device name.
                if (connectionState == 1282) {
                    if (BluetoothStateMonitor.getA2dpDeviceName() == null)
                        entry.setDefaultValue(activity.getString(R.string.bt_disconnected));
                    else
                        entry.setDefaultValue(activity.getString(R.string.bt_connect_to, deviceName));
                    activity.listAdapter.notifyDataSetChanged();
                }
            }
        }
        // Refreshes once more after the loop, so a change to the phone row is drawn too.
        activity.listAdapter.notifyDataSetChanged();
    }

}
