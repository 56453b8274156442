package com.mirrorlink.android.commonapi;

import android.os.Bundle;

/** Stand-in for the MirrorLink device-info listener. */
public abstract class DeviceInfoListenerStub {
    public abstract void onDeviceInfoChanged(int event, int param, Bundle info);
}
