/*
 * One-shot binding used by HomeMusicMonitor.playMusic when no service proxy is stored. It plays
 * the requested id as soon as the service connects and then unbinds itself; the proxy is never
 * kept on the monitor.
 */
package com.htc.AutoMotive.ongoing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PlayMusicConnection implements ServiceConnection {
    final HomeMusicMonitor monitor;
    final int index;

    PlayMusicConnection(HomeMusicMonitor musicMonitor, int playListId) {
        monitor = musicMonitor;
        index = playListId;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        com.htc.playback.MediaPlaybackService playbackService =
                com.htc.playback.MediaPlaybackStub.asInterface(service);
        if (playbackService != null) {
            monitor.playTracks(index, playbackService);
            monitor.mContext.unbindService(this);
        }
    }

    public void onServiceDisconnected(ComponentName componentname) {
    }
}
