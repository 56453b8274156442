/*
 * Receives the result of HomeMusicMonitor.bindMusicService, stores the service proxy on the
 * monitor and announces the connection to its handlers.
 */
package com.htc.AutoMotive.ongoing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class MusicServiceConnection implements ServiceConnection {
    final HomeMusicMonitor monitor;

    MusicServiceConnection(HomeMusicMonitor musicMonitor) {
        monitor = musicMonitor;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i("HomeMusicMonitor", "bindMusicService: onServiceConnected");
        monitor.mMediaPlaybackService = com.htc.playback.MediaPlaybackStub.asInterface(service);
        // Code 0 tells handlers the service is now usable.
        monitor.sendToHandlers(0,
                null);
    }

    public void onServiceDisconnected(ComponentName name) {
        Log.i("HomeMusicMonitor", "bindMusicService: onServiceDisconnected");
        // Only the no-music flag changes, which lets SDCardScanReceiver request a refresh after
        // the next scan.
        monitor.mNoMusic = true;
    }
}
