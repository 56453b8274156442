/*
 * Receives a BluetoothStateMonitor's coded state updates and their name strings.
 */
package com.htc.AutoMotive.setting.settingitem;

public interface StateCallback
{
    public void onStateChanged(final BluetoothStateMonitor owner, final int id, final String name);
}
