package com.htc.music;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.htc.playback.MediaPlaybackStub;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HTC music app's playback service. It holds a queue of the audio tracks in
 * MediaStore with their genre and album art file, plays and pauses by state (no sound), keeps the
 * position while playing, and sends "com.htc.music.metachanged" and "com.htc.music.playstatechanged"
 * as the music app does.
 */
public class MediaPlaybackService extends Service {
    private final List<Track> queue = new ArrayList<Track>();
    private int index = 0;
    private boolean playing = false;
    private boolean stopped = false;
    private boolean loading = false;
    private long position = 0;
    private long playStart = 0;
    private int repeatMode = 0;
    private boolean shuffle = false;
    private int[] playlistIds = new int[0];

    private static final class Track {
        int id;
        String title;
        String artist;
        String album;
        String path;
        long duration;
        String genre;
        long albumId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadQueue(null);
    }

    private void loadQueue(int[] ids) {
        loading = true;
        queue.clear();
        index = 0;
        position = 0;
        String selection = MediaStore.Audio.Media.IS_MUSIC + " = 1";
        try (Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.GENRE, MediaStore.Audio.Media.ALBUM_ID },
                selection, null, MediaStore.Audio.Media._ID)) {
            while (c != null && c.moveToNext()) {
                Track track = new Track();
                track.id = c.getInt(0);
                track.title = c.getString(1);
                track.artist = c.getString(2);
                track.album = c.getString(3);
                track.path = c.getString(4);
                track.duration = c.getLong(5);
                track.genre = c.getString(6);
                track.albumId = c.getLong(7);
                if (ids == null || contains(ids, track.id)) {
                    queue.add(track);
                }
            }
        } catch (Exception e) {
            // No media store: the queue stays empty.
        }
        loading = false;
    }

    private static boolean contains(int[] ids, int id) {
        for (int candidate : ids) {
            if (candidate == id) {
                return true;
            }
        }
        return false;
    }

    /** The art file of the current track's album, as MediaStore holds it. */
    private String artworkPath() {
        if (current() == null) {
            return null;
        }
        try (Cursor c = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums._ID + " = ?",
                new String[] { String.valueOf(current().albumId) }, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private Track current() {
        return queue.isEmpty() ? null : queue.get(index);
    }

    private long now() {
        return playing ? position + SystemClock.elapsedRealtime() - playStart : position;
    }

    private void setPlaying(boolean play) {
        if (play == playing || current() == null) {
            return;
        }
        position = now();
        playing = play;
        playStart = SystemClock.elapsedRealtime();
        stopped = false;
        sendBroadcast(new Intent("com.htc.music.playstatechanged").putExtra("isplaying", playing));
    }

    private void moveTo(int newIndex) {
        if (!queue.isEmpty()) {
            index = (newIndex + queue.size()) % queue.size();
            position = 0;
            playStart = SystemClock.elapsedRealtime();
            sendBroadcast(new Intent("com.htc.music.metachanged"));
        }
    }

    private final MediaPlaybackStub binder = new MediaPlaybackStub() {
        @Override public void setAudioSession(int sessionId) { }
        @Override public int getPlayerState() { return playing ? 1 : 0; }
        @Override public int getBufferPercent() { return 100; }
        @Override public void pause() { setPlaying(false); }
        @Override public void resume() { setPlaying(true); }
        @Override public ContentValues[] getRecentEntries() { return new ContentValues[0]; }
        @Override public void play() { setPlaying(true); }
        @Override public void stopPlayback() { setPlaying(false); position = 0; stopped = true; }
        @Override public boolean isPlaying() { return playing; }
        @Override public void prev() { moveTo(index - 1); }
        @Override public void next() { moveTo(index + 1); }
        @Override public void fastForward() { position = now() + 10000; playStart = SystemClock.elapsedRealtime(); }
        @Override public void rewind() { position = Math.max(0, now() - 10000); playStart = SystemClock.elapsedRealtime(); }
        @Override public String getTrackTitle(int index) { return index >= 0 && index < queue.size() ? queue.get(index).title : null; }
        @Override public String getAlbumName() { return current() == null ? null : current().album; }
        @Override public String getArtistName() { return current() == null ? null : current().artist; }
        @Override public String getAlbumNameAt(int index) { return index >= 0 && index < queue.size() ? queue.get(index).album : null; }
        @Override public String getArtistNameAt(int index) { return index >= 0 && index < queue.size() ? queue.get(index).artist : null; }
        @Override public String getTrackPath() { return current() == null ? null : current().path; }
        @Override public String getTrackPathAt(int index) { return index >= 0 && index < queue.size() ? queue.get(index).path : null; }
        @Override public boolean isFavorite() { return false; }
        @Override public String getCurrentTitle() { return current() == null ? null : current().title; }
        @Override public String getInfo() { return null; }
        @Override public String getExtraInfo() { return null; }
        @Override public int getCurrentId() { return current() == null ? -1 : current().id; }
        @Override public int getCurrentIndex() { return index; }
        @Override public int getQueueLength() { return queue.size(); }
        @Override public int getPlaylistSize(int a) { return queue.size(); }
        @Override public int getValueAt(int index) { return index >= 0 && index < queue.size() ? queue.get(index).id : -1; }
        @Override public void setQueuePosition(int position) { moveTo(position); }
        @Override public boolean hasNext() { return index + 1 < queue.size(); }
        @Override public void skipNext() { moveTo(index + 1); }
        @Override public long getPosition() { return now(); }
        @Override public long seekPosition(long position) { MediaPlaybackService.this.position = position; playStart = SystemClock.elapsedRealtime(); return position; }
        @Override public void clearPlaylist() { queue.clear(); }
        @Override public void setRepeatMode(int mode) { repeatMode = mode; }
        @Override public int getRepeatMode() { return repeatMode; }
        @Override public int getRepeatCount() { return 0; }
        @Override public boolean isRepeatAll() { return repeatMode == 2; }
        @Override public void setShuffleEnabled(boolean enabled) { shuffle = enabled; }
        @Override public boolean isShuffling() { return shuffle; }
        @Override public void toggleShuffle() { shuffle = !shuffle; }
        @Override public int getDuration() { return (int) getDurationMs(); }
        @Override public long getDurationMs() { return current() == null ? 0 : current().duration; }
        @Override public boolean isRemote() { return false; }
        @Override public boolean isBuffering() { return false; }
        @Override public int getErrorCode() { return 0; }
        @Override public int getAudioSession() { return 0; }
        @Override public int getAudioSessionId() { return 0; }
        @Override public int[] getQueueArray() { return getQueueIds(); }
        @Override public void clearHistory() { }
        @Override public int getHistoryCount() { return 0; }
        @Override public int[] getHistoryIds() { return new int[0]; }
        @Override public void flushQueue() { queue.clear(); }
        @Override public void insertIds(int[] ids, int b) { loadQueue(ids); sendBroadcast(new Intent("com.htc.music.metachanged")); }
        @Override public void moveTrack(int from, int to) { queue.add(to, queue.remove(from)); }
        @Override public void removeTrack(int index) { queue.remove(index); }
        @Override public String[] getTrackNames(int[] ids) { return new String[0]; }
        @Override public void reset() { setPlaying(false); index = 0; position = 0; }
        @Override public int findTrack(int a, int b) { return -1; }
        @Override public void setQueueIds(int[] ids) { loadQueue(ids); sendBroadcast(new Intent("com.htc.music.metachanged")); }
        @Override public int[] getQueueIds() {
            int[] ids = new int[queue.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = queue.get(i).id;
            }
            return ids;
        }
        @Override public void setPlaylistIds(int[] ids) { playlistIds = ids.clone(); }
        @Override public void enqueueFile(String path) { }
        @Override public void openFile(String path) { }
        @Override public void enqueueIds(int[] ids, int b) { insertIds(ids, b); }
        @Override public Bitmap getAlbumArt() { return null; }
        @Override public String getGenre() { return current() == null ? null : current().genre; }
        @Override public String getArtworkPath() { return artworkPath(); }
        @Override public boolean isStarted() { return loading; }
        @Override public boolean isStopped() { return stopped; }
        @Override public boolean hasNoMusic() { return queue.isEmpty(); }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
