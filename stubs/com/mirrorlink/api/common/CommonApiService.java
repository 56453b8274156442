package com.mirrorlink.api.common;

import android.os.IInterface;
import android.os.RemoteException;

import com.mirrorlink.android.commonapi.DeviceInfoListenerStub;
import com.mirrorlink.android.commonapi.DeviceStatusListenerStub;

/**
 * Stand-in for the MirrorLink Common API service interface, with the calls this app makes: it
 * reports the API level, is told when the app starts and stops, and hands out the managers that
 * report the session, device and drive-mode state to the app's listeners.
 */
public interface CommonApiService extends IInterface {
    int getApiLevel() throws RemoteException;

    void applicationStarted(String packageName, int apiLevel) throws RemoteException;

    void applicationStopping(String packageName) throws RemoteException;

    ConnectionManager getConnectionManager(String packageName, MirrorLinkCallback listener) throws RemoteException;

    DeviceInfoManager getDeviceInfoManager(String packageName, DeviceInfoListenerStub listener) throws RemoteException;

    DeviceStatusManager getDeviceStatusManager(String packageName, DeviceStatusListenerStub listener) throws RemoteException;
}
