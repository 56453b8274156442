package com.mirrorlink.api.common;

import android.os.Bundle;

/** Stand-in for the MirrorLink connection listener. */
public abstract class MirrorLinkCallback {
    public abstract void onRemoteDisplayConnectionChanged(int displayId);

    public abstract void onAudioConnectionsChanged(Bundle audioInfo);

    public abstract void onMirrorLinkSessionChanged(boolean mirrorLinkEnabled);
}
