/*
 * Reacts to storage mount and media scan broadcasts by checking whether the media store still
 * holds any music, and reports the result to the monitor's handlers. It does nothing until the
 * playback service proxy is stored.
 */
package com.htc.AutoMotive.ongoing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

class SDCardScanReceiver extends BroadcastReceiver {
    final HomeMusicMonitor monitor;

    SDCardScanReceiver(HomeMusicMonitor musicMonitor) {
        monitor = musicMonitor;
    }

    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before the service connects are dropped, not queued.
        if (monitor.mMediaPlaybackService == null) {
            Log.w("HomeMusicMonitor", "SDCard scan receiver: mMediaPlaybackService is null!");
            return;
        }
        String action = intent.getAction();
        Log.d("HomeMusicMonitor", "SDCard scan receiver: action=" + action);

        // A null filter counts every music row with a non-empty title.
        Cursor cursor = MusicUtils.getTrackCursor(monitor.mContext, null);
        try {
            // Zero rows and a failed query both send code 5.
            if (cursor != null && cursor.getCount() == 0)
            {
                monitor.sendToHandlers(
                        5,
                        null);
            } else if (cursor != null) {
                // With tracks present, only a finished scan matters, and only while the monitor
                // still reports no music; code 2 then prompts the handlers to refresh.
                if (TextUtils.equals(action, "android.intent.action.MEDIA_SCANNER_FINISHED")) {
                    if(monitor.mMediaPlaybackService != null) {
                        if (monitor.mNoMusic) {
                            Log.i("HomeMusicMonitor", "ACTION_MEDIA_SCANNER_FINISHED, update music info");
                            monitor.sendToHandlers(
                                    2,
                                    null);
                        }
                    }
                }
            } else {
                monitor.sendToHandlers(
                        5,
                        null);
            }
        } catch (Exception e) {
            Log.w("HomeMusicMonitor", "mSDCardScanStatusReceiver, e:" + e.toString());
        } finally {
            // The cursor is closed whichever branch ran, including after an exception.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ex) {
                Log.w("HomeMusicMonitor", "mSDCardScanStatusReceiver, close e:" + ex.toString());
            }
        }
    }
}
