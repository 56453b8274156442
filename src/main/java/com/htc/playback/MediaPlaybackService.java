package com.htc.playback;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls of the music playback service (descriptor "com.htc.music.IMediaPlaybackService"), answered
 * by MediaPlaybackStub on the service side and made through MediaPlaybackServiceProxy by a client
 * in another process. The comment on each call gives its transaction code.
 */
public interface MediaPlaybackService extends IInterface {
    /** 1 */
    String getTrackTitle(int index) throws RemoteException;

    /** 2 */
    int getPlaylistSize(int a) throws RemoteException;

    /** 3 */
    void enqueueFile(String path) throws RemoteException;

    /** 4 */
    void openFile(String path) throws RemoteException;

    /** 5 */
    void insertIds(int[] ids, int b) throws RemoteException;

    /** 6 */
    int getPlayerState() throws RemoteException;

    /** 7 */
    boolean isPlaying() throws RemoteException;

    /** 8 */
    void pause() throws RemoteException;

    /** 9 */
    void resume() throws RemoteException;

    /** 10 */
    void play() throws RemoteException;

    /** 11 */
    void stopPlayback() throws RemoteException;

    /** 12 */
    void prev() throws RemoteException;

    /** 13 */
    long getPosition() throws RemoteException;

    /** 14 */
    long getDurationMs() throws RemoteException;

    /** 15 */
    long seekPosition(long position) throws RemoteException;

    /** 16 */
    String getAlbumName() throws RemoteException;

    /** 17 */
    String getArtistName() throws RemoteException;

    /** 18 */
    int getBufferPercent() throws RemoteException;

    /** 19 */
    String getTrackPath() throws RemoteException;

    /** 20 */
    int getCurrentId() throws RemoteException;

    /** 21 */
    void enqueueIds(int[] ids, int b) throws RemoteException;

    /** 22 */
    int[] getQueueArray() throws RemoteException;

    /** 23 */
    void moveTrack(int from, int to) throws RemoteException;

    /** 24 */
    void setAudioSession(int sessionId) throws RemoteException;

    /** 25 */
    String getCurrentTitle() throws RemoteException;

    /** 26 */
    int getCurrentIndex() throws RemoteException;

    /** 27 */
    void setQueuePosition(int position) throws RemoteException;

    /** 28 */
    int getQueueLength() throws RemoteException;

    /** 29 */
    int findTrack(int a, int b) throws RemoteException;

    /** 30 */
    int getValueAt(int index) throws RemoteException;

    /** 31 */
    void setRepeatMode(int mode) throws RemoteException;

    /** 32 */
    int getRepeatMode() throws RemoteException;

    /** 33 */
    int getRepeatCount() throws RemoteException;

    /** 34 */
    void next() throws RemoteException;

    /** 35 */
    void fastForward() throws RemoteException;

    /** 36 */
    boolean isFavorite() throws RemoteException;

    /** 37 */
    void setQueueIds(int[] ids) throws RemoteException;

    /** 38 */
    int[] getHistoryIds() throws RemoteException;

    /** 39 */
    int getDuration() throws RemoteException;

    /** 40 */
    void rewind() throws RemoteException;

    /** 41 */
    void skipNext() throws RemoteException;

    /** 42 */
    int getErrorCode() throws RemoteException;

    /** 43 */
    int getAudioSession() throws RemoteException;

    /** 44 */
    void clearPlaylist() throws RemoteException;

    /** 45 */
    void toggleShuffle() throws RemoteException;

    /** 46 */
    boolean hasNext() throws RemoteException;

    /** 47 */
    void clearHistory() throws RemoteException;

    /** 48 */
    void setShuffleEnabled(boolean enabled) throws RemoteException;

    /** 49 */
    void setPlaylistIds(int[] ids) throws RemoteException;

    /** 50 */
    String getInfo() throws RemoteException;

    /** 51 */
    boolean isRepeatAll() throws RemoteException;

    /** 52 */
    void flushQueue() throws RemoteException;

    /** 53 */
    void removeTrack(int index) throws RemoteException;

    /** 54 */
    void reset() throws RemoteException;

    /** 55 */
    int getAudioSessionId() throws RemoteException;

    /** 56 */
    int getHistoryCount() throws RemoteException;

    /** 57 */
    String getAlbumNameAt(int index) throws RemoteException;

    /** 58 */
    Bitmap getAlbumArt() throws RemoteException;

    /** 59 */
    String getArtistNameAt(int index) throws RemoteException;

    /** 60 */
    String getTrackPathAt(int index) throws RemoteException;

    /** 61 */
    boolean isShuffling() throws RemoteException;

    /** 62 */
    boolean isRemote() throws RemoteException;

    /** 63 */
    boolean isBuffering() throws RemoteException;

    /** 64 */
    String getExtraInfo() throws RemoteException;

    /** 65 */
    int[] getQueueIds() throws RemoteException;

    /** 66 */
    String[] getTrackNames(int[] ids) throws RemoteException;

    /** 67 */
    ContentValues[] getRecentEntries() throws RemoteException;

    /** 68: Genre of the current track. */
    String getGenre() throws RemoteException;

    /** 69: File of the current track's cover art, or null. */
    String getArtworkPath() throws RemoteException;

    /** 70: True while the service is still starting and has no queue to report. */
    boolean isStarted() throws RemoteException;

    /** 71: True after playback was stopped. */
    boolean isStopped() throws RemoteException;

    /** 72: True when no track can be played. */
    boolean hasNoMusic() throws RemoteException;
}
