package com.htc.AutoMotive.Bluetooth;

/**
 * Callback for when the controller class connects to and disconnects from a profile.
 */
public interface ProfileListener {
    void onConnected();
    void onDisconnected();
}
