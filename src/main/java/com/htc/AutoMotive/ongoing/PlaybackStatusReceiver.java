/*
 * Turns music playback broadcasts into handler messages through HomeMusicMonitor.sendToHandlers.
 */
package com.htc.AutoMotive.ongoing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class PlaybackStatusReceiver extends BroadcastReceiver {
    final HomeMusicMonitor monitor;

    PlaybackStatusReceiver(HomeMusicMonitor musicMonitor) {
        monitor = musicMonitor;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("HomeMusicMonitor", "Playback status receiver: action=" + action);

        // A metadata change sends code 1 and a play state change sends code 2. The other
        // registered actions, playback complete and queue changed, arrive here but send nothing.
        if (TextUtils.equals(action, "com.htc.music.metachanged")) {
            monitor.sendToHandlers(1,
                    null);
        }

        if (TextUtils.equals(action, "com.htc.music.playstatechanged")) {
            monitor.sendToHandlers(2,
                    null);
        }
    }
}
