package com.mirrorlink.android.commonapi;

/** Stand-in for the MirrorLink device-status listener: drive mode, microphone and night mode. */
public abstract class DeviceStatusListenerStub {
    public abstract void onDriveModeChange(boolean driveMode);

    public abstract void onMicrophoneStatusChanged(boolean micInput);

    public abstract void onNightModeChanged(boolean nightMode);
}
