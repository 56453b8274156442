/*
 * Provides the list of A2DP media devices offered as choices for the default media device. A
 * single cached instance binds an A2DP profile proxy when it is created. Each onPrepare then asks
 * a DeviceManager for the current devices through that profile and rebuilds the entries. onClose
 * releases the proxy. clearInstance only drops the cached reference, so the next getInstance
 * creates and binds a new one.
 */
package com.htc.AutoMotive.setting;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.htc.AutoMotive.Bluetooth.BluetoothProfileBase;
import com.htc.AutoMotive.Bluetooth.DeviceManager;
import com.htc.AutoMotive.Bluetooth.A2dpProfile;
import com.htc.AutoMotive.carousel.DebugLog;
import com.htc.AutoMotive.setting.settingitem.SettingEntry;
import com.htc.AutoMotive.setting.settingitem.SettingListProvider;

import java.util.ArrayList;

public class DefaultA2dpList extends SettingListProvider {
    /**
     * Cached across calls until clearInstance, which AutoMotiveSettings calls in onDestroy.
     */
    private static DefaultA2dpList instance = null;
    private Context deviceContext = null;
    private BluetoothProfileBase listener = null;

    /**
     * Binds the profile whose devices are listed, so their priorities can be read when the list is
     * prepared.
     */
    public static DefaultA2dpList getInstance(Context context) {
        if (instance == null) {
            instance = new DefaultA2dpList(context);
            instance.listener = new A2dpProfile(context);
            instance.listener.bindProxy(context, null);
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Replaces items with a new list on every call, so devices that are gone disappear. For
     * example, with two devices known to the manager there are two entries. Each entry is keyed by
     * the device address and shows the device name, and none starts selected. The entry name
     * matches the one BluetoothStateHandler looks for.
     */
    private void loadDevices() {
        DeviceManager deviceManager = new DeviceManager(deviceContext);
        deviceManager.updateA2dpDevices(listener);
        items = new ArrayList<>();
        for (int i = 0; i < deviceManager.getA2dpCount(); i++) {
            BluetoothDevice btDevice = deviceManager.getA2dpDevice(i);
            String deviceName = btDevice.getName();
            SettingEntry entry = new SettingEntry(
                    "default_media_device",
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
        DebugLog.debug("DefaultA2DPList", "onUpdate");
        loadDevices();
    }

    @Override
    public void onClose() {
        DebugLog.debug("DefaultA2DPList", "onDestroy");
        // Releases the proxy bound in getInstance before the superclass cleanup runs.
        listener.closeProxy();
        super.onClose();
    }

    /**
     * Protected so that instances come from getInstance, which also binds the profile.
     */
    protected DefaultA2dpList(Context context) {
        super(context);
        deviceContext = context;
    }
}
