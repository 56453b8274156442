package com.mirrorlink.api.common;

import android.os.RemoteException;

/** Stand-in for the MirrorLink device-status manager; the app only unregisters from it. */
public interface DeviceStatusManager {
    void unregister() throws RemoteException;
}
