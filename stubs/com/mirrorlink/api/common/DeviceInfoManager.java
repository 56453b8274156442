package com.mirrorlink.api.common;

import android.os.RemoteException;

/** Stand-in for the MirrorLink device-info manager; the app only unregisters from it. */
public interface DeviceInfoManager {
    void unregister() throws RemoteException;
}
