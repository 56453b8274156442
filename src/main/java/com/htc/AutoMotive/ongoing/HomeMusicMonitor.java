/*
 * Keeps a connection to an external music playback service and relays its state to registered UI
 * handlers. connect binds the service and registers broadcast receivers; once
 * MusicServiceConnection stores the service proxy, getMusicInfo copies artist, title, album,
 * genre, duration and artwork into one reused MusicInfo and decides whether music is available.
 * The connection and the receivers report events by calling sendToHandlers with small integer
 * codes, which each non-null registered Handler receives as Message.what. playMusic either plays
 * on the bound service directly or starts a one-shot PlayMusicConnection. release unbinds and
 * unregisters, while clearInstance drops the handlers and the default bitmap.
 */
package com.htc.AutoMotive.ongoing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.htc.AutoMotive.R;

import java.util.ArrayList;

public class HomeMusicMonitor {
    Context mContext;
    /**
     * Proxy to the playback service, set by MusicServiceConnection and cleared by
     * unbindMusicService; every public query checks it first and falls back to a default result
     * when it is null.
     */
    com.htc.playback.MediaPlaybackService mMediaPlaybackService;
    /**
     * Non-null while a bind made by bindMusicService is in effect; it keeps bindMusicService from
     * binding twice.
     */
    private ServiceConnection mServiceConnection;
    private BroadcastReceiver mSDCardScanReceiver;
    private BroadcastReceiver mPlaybackReceiver;
    /**
     * Starts true and is set false only when getMusicInfo finds music; a service disconnect sets
     * it back. SDCardScanReceiver reads it to decide whether a finished scan should trigger a
     * refresh.
     */
    boolean mNoMusic;
    /**
     * Targets of sendToHandlers; clearInstance sets it to null, after which adding, removing and
     * sending all do nothing.
     */
    private ArrayList<Handler> mHandlerList;
    private ArrayList<MusicInfo> mInfoList;
    private Drawable mDefaultDrawable;
    /**
     * Static, so each new instance overwrites the value that all instances see.
     */
    private static String unknownArtistStr;
    private static String unknownAlbumStr;
    /**
     * The same object is returned by every getMusicInfo call, so callers share it and see later
     * updates.
     */
    private MusicInfo mMusicInfo;
    /**
     * Artwork path used for the last decode; it lets getMusicInfo skip decoding when the path is
     * unchanged.
     */
    private String mLastPath;
    /**
     * Fallback artwork rendered from the app's notification icon at the requested icon size.
     */
    private Bitmap mDefaultBitmap;

    /**
     * iconWidth and iconHeight size the fallback bitmap and must be positive, because
     * Bitmap.createBitmap rejects zero or negative sizes.
     */
    public HomeMusicMonitor(Context context, int iconWidth, int iconHeight) {
        mMediaPlaybackService = null;
        mServiceConnection = null;
        mSDCardScanReceiver = null;
        mPlaybackReceiver = null;
        mNoMusic = true;
        mHandlerList = new ArrayList<Handler>();
        mInfoList = new ArrayList<MusicInfo>();
        mDefaultDrawable = null;
        mMusicInfo = new MusicInfo();
        mLastPath = null;
        mDefaultBitmap = null;

        // Must run before the drawable lookup below, which reads resources through mContext.
        initContext(context);
        // get default bitmap
        if (mDefaultBitmap == null) {
            mDefaultBitmap = MusicUtils.drawableToBitmap(mContext.getResources().getDrawable(
                    R.drawable.automotive_notification_music),
                    iconWidth, iconHeight);
        }
    }

    /**
     * Posts msg with the same Bundle to each non-null handler. removeMessages first drops any
     * still-queued message with that code, so a burst of events leaves one pending copy rather
     * than many. For example, two metadata broadcasts arriving before a handler runs collapse into
     * one message with what 1.
     */
    @SuppressWarnings("ConstantConditions")
    void sendToHandlers(int msg, Bundle data) {
        if (mHandlerList == null) {
            Log.w("HomeMusicMonitor", "mHandlerList is null");
            return;
        }

        // An exception ends the loop, so handlers later in the list miss this message.
        try {
            for (Handler handler : mHandlerList) {
                if (handler == null) {
                    continue;
                }

                Message musicMessage = new Message();
                musicMessage.what = msg;
                musicMessage.setData(data);
                handler.removeMessages(msg);
                handler.sendMessage(musicMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the static unknown strings with the music package's localized text, or "<unknown>"
     * when that text can't be read.
     */
    private void initContext(Context context) {
        mContext = context;
        unknownArtistStr = MusicUtils.getUnknownArtist(mContext, "<unknown>");
        unknownAlbumStr = MusicUtils.getUnknownAlbum(mContext, "<unknown>");
    }

    /**
     * Starts and binds the service with the given connection but does not store it; playMusic uses
     * this for a one-shot PlayMusicConnection. startService keeps the service running after that
     * connection unbinds.
     */
    private void startMusicService(ServiceConnection conn) {
        Intent intent = new Intent();
        intent.setClassName("com.htc.music", "com.htc.music.MediaPlaybackService");
        intent.putExtra("mode", "car");

        if (mContext != null) {
            mContext.startService(intent);
            if (!mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
                Log.w("HomeMusicMonitor", "bindMusicService: bind failed");
            }
        } else {
            Log.w("HomeMusicMonitor", "bindMusicService: m_Context is null!");
        }
    }

    /**
     * Returns true whenever no exception was thrown, including the id 0 case, where nothing is
     * played. An id of -1 resumes the service's current queue. Any other id is expanded into track
     * ids, and a parallel array repeats the id once per track. For example, three tracks for id 7
     * give the queue [t1, t2, t3] and the playlist ids [7, 7, 7].
     */
    @SuppressWarnings("SameParameterValue")
    boolean playTracks(int playListId, com.htc.playback.MediaPlaybackService service) {
        boolean result = false;
        try {
            Log.d("HomeMusicMonitor", "playMusic: index = " + playListId);

            if (playListId == -1) {
                service.play();
            } else if (playListId == 0) {
                Log.w("HomeMusicMonitor", "playMusic: playlist is empty.");
            } else {
                // getTrackIds matches this id against the ALBUM_ID column.
                int[] trackIds = MusicUtils.getTrackIds(mContext, playListId);
                int[] playListIds = new int[trackIds.length];
                for (int i = 0; i < trackIds.length; i++) {
                    playListIds[i] = playListId;
                }
                if (service != null) {
                    service.setPlaylistIds(playListIds);
                    service.setQueueIds(trackIds);
                    service.play();
                }
            }
            result = true;
        } catch (RemoteException e) {
            Log.w("HomeMusicMonitor", "playMusic: remote exception");
            e.printStackTrace();
        } catch (Exception e) {
            Log.w("HomeMusicMonitor", "playMusic: exception");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Binds once through a MusicServiceConnection, and the proxy arrives later in
     * onServiceConnected. startService keeps the service alive regardless of this binding.
     */
    private void bindMusicService() {
        if (mServiceConnection == null) {
            mServiceConnection = new MusicServiceConnection(this);
            Intent intent = new Intent();
            intent.setClassName("com.htc.music", "com.htc.music.MediaPlaybackService");
            intent.putExtra("mode", "car");
            if (mContext != null) {
                Log.d("HomeMusicMonitor", "music connect");
                mContext.startService(intent);
                if (!mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                    Log.w("HomeMusicMonitor", "bindMusicService: bind failed");
                    // Cleared so that a later call retries the bind; the receivers are still
                    // registered below.
                    mServiceConnection = null;
                }
                registerReceivers();
            } else {
                Log.w("HomeMusicMonitor", "bindMusicService: m_Context is null!");
            }
        } else {
            Log.d("HomeMusicMonitor", "service has already bound");
        }
    }

    /**
     * Receivers are unregistered whether or not a binding exists.
     */
    private void unbindMusicService() {
        unregisterReceivers();
        if ((mContext != null) && (mServiceConnection != null)) {
            try {
                Log.d("HomeMusicMonitor", "music disconnect");
                mContext.unbindService(mServiceConnection);
                // Clearing both fields lets connect bind again and makes isServiceConnected report
                // false.
                mServiceConnection = null;
                mMediaPlaybackService = null;
            } catch (Exception e) {
                Log.w("HomeMusicMonitor",
                        "unBindMusicService: unbind media service Exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * Each receiver is registered only while its field is null, so repeated binds don't register
     * duplicates.
     */
    private void registerReceivers() {
        IntentFilter intentFilter;
        if (mContext != null) {
            if (mPlaybackReceiver == null) {
                mPlaybackReceiver = new PlaybackStatusReceiver(this);
                intentFilter = new IntentFilter();
                intentFilter.addAction("com.htc.music.metachanged");
                intentFilter.addAction("com.htc.music.playstatechanged");
                intentFilter.addAction("com.htc.music.playbackcomplete");
                intentFilter.addAction("com.htc.music.queuechanged");
                // Only broadcasters that hold the named permission can reach this receiver.
                mContext.registerReceiver(mPlaybackReceiver, intentFilter, "com.htc.permission.APP_MEDIA", null);
            }

            if (mSDCardScanReceiver == null) {
                mSDCardScanReceiver = new SDCardScanReceiver(this);
                intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
                intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
                intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
                intentFilter.addAction("android.intent.action.MEDIA_REMOVED");
                intentFilter.addAction("android.intent.action.MEDIA_SHARED");
                intentFilter.addAction("android.intent.action.MEDIA_EJECT");
                intentFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
                // Mount and scan broadcasts carry a file URI, and an intent with data matches only
                // a filter that lists its scheme.
                intentFilter.addDataScheme("file");
                mContext.registerReceiver(mSDCardScanReceiver, intentFilter);
            }
        } else {
            Log.w("HomeMusicMonitor", "registerBroadcastReceiver: m_Context is null");
        }
    }

    private void unregisterReceivers() {
        if (mSDCardScanReceiver != null) {
            try {
                mContext.unregisterReceiver(mSDCardScanReceiver);
                mSDCardScanReceiver = null;
            } catch (Exception e) {
                Log.w("HomeMusicMonitor",
                        "unregisterIntentFilter: SDCard unregister Exception");
                e.getStackTrace();
            }
        }

        if (mPlaybackReceiver != null) {
            try {
                mContext.unregisterReceiver(mPlaybackReceiver);
                mPlaybackReceiver = null;
            } catch (Exception e) {
                Log.w("HomeMusicMonitor",
                        "unregisterIntentFilter: PlayBack unregister Exception");
                e.getStackTrace();
            }
        }
    }

    /**
     * Refreshes and returns the shared MusicInfo. When connected, it copies the track fields from
     * the service, swaps the raw "<unknown>" album for the localized one and reloads artwork only
     * when the path changes. It then sets play state 0 for music, or 1 for no music, with the
     * title replaced by a no-music string. When not connected, it sets state 2, sends code 4 and
     * starts a bind, so repeated calls also reconnect. After an exception, the partly updated
     * object is returned.
     */
    @SuppressWarnings("ConstantConditions")
    public MusicInfo getMusicInfo(int iconWidth, int iconHeight) {
        try {
            if (mMediaPlaybackService != null) {
                mMusicInfo.setArtist(mMediaPlaybackService.getArtistName());
                mMusicInfo.setTitle(mMediaPlaybackService.getCurrentTitle());
                mMusicInfo.setAlbumName(mMediaPlaybackService.getAlbumName());
                mMusicInfo.setGenre(mMediaPlaybackService.getGenre());

                if (mMusicInfo.getAlbumName() != null && mMusicInfo.getAlbumName().equals("<unknown>")) {
                    mMusicInfo.setAlbumName(unknownAlbumStr);
                }

                String curPath = null;
                curPath = mMediaPlaybackService.getArtworkPath();

                // With no recorded path the first call always decodes. Example: the paths a, a, b
                // decode on the first and third calls only, and a null path after a real one
                // counts as a change and yields no art.
                boolean isPathUpdated = true;
                if (mLastPath != null) {
                    isPathUpdated = (!mLastPath.equals(curPath)) ? true : false;
                }

                if (isPathUpdated) {
                    mLastPath = curPath;
                    Bitmap bm = MusicUtils.getArtworkFromFilePath(curPath, iconWidth, iconHeight);
                    mMusicInfo.setAlbumArt(bm);
                }
                // Covers a null path, a missing file and a failed decode alike.
                if (mMusicInfo.getAlbumArt() == null) {
                    mMusicInfo.setAlbumArt(mDefaultBitmap);
                }
                mMusicInfo.setDuration(mMediaPlaybackService.getDurationMs());

                // True while the music service is still starting (isStarted) and not stopped; it has
                // no queue to report yet, so the info is treated as "no music".
                boolean hasStarted = mMediaPlaybackService.isStarted()
                        && !mMediaPlaybackService.isStopped();
                // A non-null "<unknown>" album has already been replaced by non-null text, so the
                // last test fires only when the service returned null for both artist and album.
                if (mMediaPlaybackService.hasNoMusic() || hasStarted
                        || (mMusicInfo.getArtist() == null && mMusicInfo.getAlbumName() == null)) {
                    Log.i("HomeMusicMonitor", "updateMusicInfo: title & artist is null");
                    mNoMusic = true;
                    mMusicInfo.setPlayState(1);
                    mMusicInfo.setTitle(mContext.getResources().getString(
                            R.string.no_music_found));
                } else {
                    Log.i("HomeMusicMonitor", "Got Music...");
                    mMusicInfo.setPlayState(0);
                    mNoMusic = false;
                }
            } else {
                Log.w("HomeMusicMonitor",
                        "updateMusicInfo: mMediaPlaybackService is null");
                // State 2 marks a missing service, and code 4 lets handlers react before the new
                // bind completes.
                mMusicInfo.setPlayState(2);
                sendToHandlers(4, null);
                bindMusicService();
            }
        } catch (RemoteException e) {
            Log.w("HomeMusicMonitor", "updateMusicInfo: Remote exception");
            e.printStackTrace();
        } catch (Exception e) {
            Log.w("HomeMusicMonitor", "updateMusicInfo: exception");
            e.printStackTrace();
        }

        return mMusicInfo;
    }

    /**
     * Drops the handlers, the info list and the default bitmap, but leaves the binding and the
     * receivers in place; release handles those. recycle frees the pixels, so the default bitmap
     * can't be drawn afterwards.
     */
    public void clearInstance() {
        Log.w("HomeMusicMonitor", "+clearInstance");
        try {
            if (mHandlerList != null) {
                mHandlerList.clear();
                mHandlerList = null;
            }

            if (mInfoList != null) {
                mInfoList.clear();
                mInfoList = null;
            }

            if (mDefaultBitmap != null) {
                mDefaultBitmap.recycle();
                mDefaultBitmap = null;
            }
        } catch (Throwable e) {
            Log.i("HomeMusicMonitor", "ClearInstance: error occure, e=" + e.getMessage());
            e.printStackTrace();
        }
        Log.w("HomeMusicMonitor", "-clearInstance");
    }

    /**
     * Duplicates aren't checked, and removeHandler removes only the first matching occurrence.
     */
    @SuppressWarnings("ConstantConditions")
    public void addHandler(Handler handler) {
        try {
            if (mHandlerList != null) {
                mHandlerList.add(handler);
            }
        } catch (Exception e) {
            Log.w("HomeMusicMonitor", "setHandler: exception");
            e.printStackTrace();
        }
    }

    /**
     * Returns false when no proxy is stored. Playback then starts asynchronously once
     * PlayMusicConnection connects, and that connection doesn't set mMediaPlaybackService.
     */
    public boolean playMusic(int playListId) {
        if (mMediaPlaybackService == null) {
            Log.w("HomeMusicMonitor", "playMusic: mMediaPlaybackService is null");
            startMusicService(new PlayMusicConnection(this, playListId));
            return false;
        }

        return playTracks(playListId, mMediaPlaybackService);
    }

    /**
     * Unbinds and unregisters the receivers; because both fields are cleared, connect can bind
     * again later.
     */
    public void release() {
        unbindMusicService();
    }

    @SuppressWarnings("ConstantConditions")
    public void removeHandler(Handler handler) {
        try {
            if (mHandlerList != null) {
                mHandlerList.remove(handler);
            }
        } catch (Exception e) {
            Log.w("HomeMusicMonitor", "removeHandler: exception");
            e.printStackTrace();
        }
    }

    /**
     * Repeated calls after a successful bind only log.
     */
    public void connect() {
        bindMusicService();
    }

    /**
     * Returns false both while paused and while not connected.
     */
    public boolean isPlaying() {
        boolean result = false;

        if (mMediaPlaybackService == null) {
            Log.w("HomeMusicMonitor", "getIsPlaying: mMediaPlaybackService is null");
        } else {
            try {
                result = mMediaPlaybackService.isPlaying();
            } catch (Exception e) {
                Log.w("HomeMusicMonitor", "getIsPlaying: error");
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Returns 0 when not connected or when the call fails, the same value as an empty queue.
     */
    public int getQueueSize() {
        int result = 0;

        if (mMediaPlaybackService == null) {
            Log.w("HomeMusicMonitor", "getQueueSize: mMediaPlaybackService is null");
        } else {
            try {
                result = mMediaPlaybackService.getQueueLength();
            } catch (Exception e) {
                Log.w("HomeMusicMonitor", "getQueueSize: error");
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * -1 marks a missing service or a failed call; otherwise the value comes straight from the
     * service.
     */
    public long getCurrentMusicPosition() {
        long result = -1;

        if (mMediaPlaybackService == null) {
            Log.w("HomeMusicMonitor", "getCurrentMusicPosition: mMediaPlaybackService is null");
        } else {
            try {
                result = mMediaPlaybackService.getPosition();
            } catch (RemoteException e) {
                Log.w("HomeMusicMonitor", "getCurrentMusicPosition: remote exception");
                e.printStackTrace();
            } catch (Exception e) {
                Log.w("HomeMusicMonitor", "getCurrentMusicPosition: exception");
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Reports only whether a proxy is stored: MusicServiceConnection sets it and
     * unbindMusicService clears it.
     */
    public boolean isServiceConnected() {
        return (mMediaPlaybackService != null);
    }
}
