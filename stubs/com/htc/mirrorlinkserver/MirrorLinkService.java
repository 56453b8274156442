package com.htc.mirrorlinkserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mirrorlink.android.commonapi.DeviceInfoListenerStub;
import com.mirrorlink.android.commonapi.DeviceStatusListenerStub;
import com.mirrorlink.api.common.CommonApiServiceStub;
import com.mirrorlink.api.common.ConnectionManager;
import com.mirrorlink.api.common.DeviceInfoManager;
import com.mirrorlink.api.common.DeviceStatusManager;
import com.mirrorlink.api.common.MirrorLinkCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MirrorLink server app's Common API service (action
 * "com.mirrorlink.android.service.BIND"). It answers from its own state: whether a session with a
 * car head unit is up and whether the car is in drive mode. Changing either tells the listeners
 * the apps registered.
 */
public class MirrorLinkService extends Service {
    private static boolean sessionEstablished = false;
    private static boolean driveMode = false;
    private static final List<MirrorLinkCallback> connectionListeners = new ArrayList<MirrorLinkCallback>();
    private static final List<DeviceStatusListenerStub> statusListeners = new ArrayList<DeviceStatusListenerStub>();
    private static final List<String> startedApps = new ArrayList<String>();

    /** A head unit connects or disconnects. */
    public static void setSessionEstablished(boolean established) {
        sessionEstablished = established;
        for (MirrorLinkCallback listener : new ArrayList<MirrorLinkCallback>(connectionListeners)) {
            listener.onMirrorLinkSessionChanged(established);
        }
    }

    /** The car starts or stops driving. */
    public static void setDriveMode(boolean driving) {
        driveMode = driving;
        for (DeviceStatusListenerStub listener : new ArrayList<DeviceStatusListenerStub>(statusListeners)) {
            listener.onDriveModeChange(driving);
        }
    }

    /** The apps that told the service they started and have not stopped. */
    public static List<String> getStartedApps() {
        return new ArrayList<String>(startedApps);
    }

    private final IBinder binder = new CommonApiServiceStub() {
        @Override
        public int getApiLevel() {
            // Always reports API level 1 in this stub, whereas a MirrorLink server reports the
            // Common API level it actually supports.
            return 1;
        }

        @Override
        public void applicationStarted(String packageName, int apiLevel) {
            startedApps.add(packageName);
        }

        @Override
        public void applicationStopping(String packageName) {
            startedApps.remove(packageName);
        }

        @Override
        public ConnectionManager getConnectionManager(String packageName, final MirrorLinkCallback listener) {
            connectionListeners.add(listener);
            return new ConnectionManager() {
                @Override
                public boolean isMirrorLinkSessionEstablished() {
                    return sessionEstablished;
                }

                @Override
                public void unregister() {
                    connectionListeners.remove(listener);
                }
            };
        }

        @Override
        public DeviceInfoManager getDeviceInfoManager(String packageName, DeviceInfoListenerStub listener) {
            // The device-info listener is neither kept nor called in this stub, unlike a
            // MirrorLink server, which notifies it when the head unit's client information
            // changes.
            return new DeviceInfoManager() {
                @Override
                public void unregister() {
                }
            };
        }

        @Override
        public DeviceStatusManager getDeviceStatusManager(String packageName, final DeviceStatusListenerStub listener) {
            statusListeners.add(listener);
            return new DeviceStatusManager() {
                @Override
                public void unregister() {
                    statusListeners.remove(listener);
                }
            };
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
