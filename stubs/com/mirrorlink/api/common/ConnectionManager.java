package com.mirrorlink.api.common;

import android.os.RemoteException;

/** Stand-in for the MirrorLink connection manager: whether a session with a car head unit is up. */
public interface ConnectionManager {
    boolean isMirrorLinkSessionEstablished() throws RemoteException;

    void unregister() throws RemoteException;
}
