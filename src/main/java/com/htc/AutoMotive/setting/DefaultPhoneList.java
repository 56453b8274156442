/*
 * Provides the list of hands-free (headset profile) devices offered as choices for the default
 * phone device. A single cached instance binds a headset profile proxy when it is created. Each
 * onPrepare asks a DeviceManager for the current devices through that profile and rebuilds the
 * entries. onClose releases the proxy and drops the stored context, and clearInstance drops the
 * cached instance.
 */
package com.htc.AutoMotive.setting;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.htc.AutoMotive.Bluetooth.BluetoothProfileBase;
import com.htc.AutoMotive.Bluetooth.DeviceManager;
import com.htc.AutoMotive.Bluetooth.HeadsetProfile;
import com.htc.AutoMotive.carousel.DebugLog;
import com.htc.AutoMotive.setting.settingitem.SettingEntry;
import com.htc.AutoMotive.setting.settingitem.SettingListProvider;

import java.util.ArrayList;

public class DefaultPhoneList extends SettingListProvider {
    /**
     * Cached until clearInstance, which AutoMotiveSettings calls in onDestroy.
     */
    private static DefaultPhoneList instance = null;
    private Context deviceContext = null;
    private BluetoothProfileBase listener = null;

    /**
     * Binds the profile whose devices are listed, so their priorities can be read when the list is
     * prepared.
     */
    public static DefaultPhoneList getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultPhoneList(context);
            instance.listener = new HeadsetProfile(context);
            instance.listener.bindProxy(context, null);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Builds a fresh list on each call, with one entry per device the manager reports. Each entry
     * is keyed by address, shows the device name and starts unselected. The entry name matches the
     * phone row that BluetoothStateHandler updates.
     */
    private void loadDevices() {
        DeviceManager deviceManager = new DeviceManager(deviceContext);
        deviceManager.updateHfpDevices(listener);
        items = new ArrayList<>();
        for (int i = 0; i < deviceManager.getHfpCount(); i++) {
            BluetoothDevice btDevice = deviceManager.getHfpDevice(i);
            String deviceName = btDevice.getName();
            SettingEntry entry = new SettingEntry(
                    "default_phone_device",
                    btDevice.getAddress(),
                    null,
                    -2000,
                    deviceName,
                    null,
                    false);
            items.add(entry);
        }
    }

    @Override
    public void onPrepare() {
        DebugLog.debug("DefaultPhoneList", "onUpdate");
        loadDevices();
    }

    @Override
    public void onClose() {
        DebugLog.debug("DefaultPhoneList", "onDestroy");
        // Closes the proxy bound in getInstance. Unlike DefaultA2dpList.onClose, this override
        // does not call the superclass onClose.
        listener.closeProxy();
        deviceContext = null;
    }

    /**
     * Protected so that instances come from getInstance, which binds the headset profile.
     */
    protected DefaultPhoneList(Context context) {
        super(context);
        deviceContext = context;
    }

}
