/*
 * Turns each MediaPlaybackService call into one blocking binder transaction on the remote object.
 * The shared call helper writes the interface token and then the arguments in order, transacts,
 * and checks the reply for an exception the service wrote. Small read helpers then take one value
 * from the reply and recycle it, while run sends calls that return nothing. Each public method
 * pairs a transaction code with an argument list and a read of the matching type. These must stay
 * in step with what the service side reads and writes, or the service reads the wrong fields.
 * Booleans travel as ints in both directions.
 */
package com.htc.playback;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of MediaPlaybackService for a service in another process: each call is written to a
 * parcel with the transaction code and argument order that MediaPlaybackStub reads.
 */
class MediaPlaybackServiceProxy implements MediaPlaybackService {
    /**
     * The token written first into every request; the receiving side checks it against its own
     * descriptor, so it must equal the string the service side uses.
     */
    private static final String DESCRIPTOR = "com.htc.music.IMediaPlaybackService";
    /**
     * The binder given at construction; every call transacts on it.
     */
    private final IBinder remote;

    MediaPlaybackServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * Returns the remote binder itself, so handing this proxy across a process boundary hands over
     * the service's binder.
     */
    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Sends the call and returns the reply, positioned after the exception header. The caller recycles it. */
    private Parcel call(int code, Object... args) throws RemoteException {
        // The request parcel is recycled in the finally block on every path. The reply is recycled
        // here only on failure, because on success it goes back to the caller, who must recycle
        // it.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // The type test picks the write for each argument: an int[] becomes a length-prefixed
            // array, a Long eight bytes, a Boolean an int of 1 or 0, an Integer an int, and
            // anything else a string. Primitive arguments arrive boxed, so seekPosition(5000L)
            // writes one long and moveTrack(2, 7) writes the ints 2 then 7, in that order.
            for (Object arg : args) {
                if (arg instanceof int[]) {
                    data.writeIntArray((int[]) arg);
                } else if (arg instanceof Long) {
                    data.writeLong((Long) arg);
                } else if (arg instanceof Boolean) {
                    data.writeInt((Boolean) arg ? 1 : 0);
                } else if (arg instanceof Integer) {
                    data.writeInt((Integer) arg);
                } else {
                    // A null argument also lands here, since instanceof is false for null.
                    data.writeString((String) arg);
                }
            }
            // Flag 0 makes this a two-way call that blocks until the service has written its
            // reply.
            remote.transact(code, data, reply, 0);
            // Throws if the service put an exception into the reply; otherwise the reply is left
            // positioned at the returned values.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /**
     * For calls with no result. The reply holds only the exception header, which is already read,
     * so it is recycled at once.
     */
    private void run(int code, Object... args) throws RemoteException {
        call(code, args).recycle();
    }

    /**
     * Each read helper takes a single value from a reply that call has already positioned, then
     * recycles it. A reply can therefore be read only once, through one helper.
     */
    private int readInt(Parcel reply) {
        int value = reply.readInt();
        reply.recycle();
        return value;
    }

    private long readLong(Parcel reply) {
        long value = reply.readLong();
        reply.recycle();
        return value;
    }

    private String readString(Parcel reply) {
        String value = reply.readString();
        reply.recycle();
        return value;
    }

    private int[] readIntArray(Parcel reply) {
        // createIntArray reads a length and then that many ints. It gives null when the service
        // wrote a null array.
        int[] value = reply.createIntArray();
        reply.recycle();
        return value;
    }

    /**
     * Codes run from 1 to 72 in the interface's order. Each getter reads the type its interface
     * method returns.
     */
    @Override
    public String getTrackTitle(int index) throws RemoteException {
        return readString(call(1, index));
    }

    @Override
    public int getPlaylistSize(int a) throws RemoteException {
        return readInt(call(2, a));
    }

    @Override
    public void enqueueFile(String path) throws RemoteException {
        run(3, path);
    }

    @Override
    public void openFile(String path) throws RemoteException {
        run(4, path);
    }

    @Override
    public void insertIds(int[] ids, int b) throws RemoteException {
        run(5, ids, b);
    }

    @Override
    public int getPlayerState() throws RemoteException {
        return readInt(call(6));
    }

    /**
     * Boolean replies arrive as an int, and any nonzero value counts as true.
     */
    @Override
    public boolean isPlaying() throws RemoteException {
        return readInt(call(7)) != 0;
    }

    @Override
    public void pause() throws RemoteException {
        run(8);
    }

    @Override
    public void resume() throws RemoteException {
        run(9);
    }

    @Override
    public void play() throws RemoteException {
        run(10);
    }

    @Override
    public void stopPlayback() throws RemoteException {
        run(11);
    }

    @Override
    public void prev() throws RemoteException {
        run(12);
    }

    @Override
    public long getPosition() throws RemoteException {
        return readLong(call(13));
    }

    @Override
    public long getDurationMs() throws RemoteException {
        return readLong(call(14));
    }

    /**
     * The position is boxed to Long, so it goes out as eight bytes; the reply is read back as a
     * long.
     */
    @Override
    public long seekPosition(long position) throws RemoteException {
        return readLong(call(15, position));
    }

    @Override
    public String getAlbumName() throws RemoteException {
        return readString(call(16));
    }

    @Override
    public String getArtistName() throws RemoteException {
        return readString(call(17));
    }

    @Override
    public int getBufferPercent() throws RemoteException {
        return readInt(call(18));
    }

    @Override
    public String getTrackPath() throws RemoteException {
        return readString(call(19));
    }

    @Override
    public int getCurrentId() throws RemoteException {
        return readInt(call(20));
    }

    @Override
    public void enqueueIds(int[] ids, int b) throws RemoteException {
        run(21, ids, b);
    }

    @Override
    public int[] getQueueArray() throws RemoteException {
        return readIntArray(call(22));
    }

    @Override
    public void moveTrack(int from, int to) throws RemoteException {
        run(23, from, to);
    }

    @Override
    public void setAudioSession(int sessionId) throws RemoteException {
        run(24, sessionId);
    }

    @Override
    public String getCurrentTitle() throws RemoteException {
        return readString(call(25));
    }

    @Override
    public int getCurrentIndex() throws RemoteException {
        return readInt(call(26));
    }

    @Override
    public void setQueuePosition(int position) throws RemoteException {
        run(27, position);
    }

    @Override
    public int getQueueLength() throws RemoteException {
        return readInt(call(28));
    }

    @Override
    public int findTrack(int a, int b) throws RemoteException {
        return readInt(call(29, a, b));
    }

    @Override
    public int getValueAt(int index) throws RemoteException {
        return readInt(call(30, index));
    }

    @Override
    public void setRepeatMode(int mode) throws RemoteException {
        run(31, mode);
    }

    @Override
    public int getRepeatMode() throws RemoteException {
        return readInt(call(32));
    }

    @Override
    public int getRepeatCount() throws RemoteException {
        return readInt(call(33));
    }

    @Override
    public void next() throws RemoteException {
        run(34);
    }

    @Override
    public void fastForward() throws RemoteException {
        run(35);
    }

    @Override
    public boolean isFavorite() throws RemoteException {
        return readInt(call(36)) != 0;
    }

    @Override
    public void setQueueIds(int[] ids) throws RemoteException {
        run(37, ids);
    }

    @Override
    public int[] getHistoryIds() throws RemoteException {
        return readIntArray(call(38));
    }

    @Override
    public int getDuration() throws RemoteException {
        return readInt(call(39));
    }

    @Override
    public void rewind() throws RemoteException {
        run(40);
    }

    @Override
    public void skipNext() throws RemoteException {
        run(41);
    }

    @Override
    public int getErrorCode() throws RemoteException {
        return readInt(call(42));
    }

    @Override
    public int getAudioSession() throws RemoteException {
        return readInt(call(43));
    }

    @Override
    public void clearPlaylist() throws RemoteException {
        run(44);
    }

    @Override
    public void toggleShuffle() throws RemoteException {
        run(45);
    }

    @Override
    public boolean hasNext() throws RemoteException {
        return readInt(call(46)) != 0;
    }

    @Override
    public void clearHistory() throws RemoteException {
        run(47);
    }

    @Override
    public void setShuffleEnabled(boolean enabled) throws RemoteException {
        // The flag is boxed to Boolean and sent as 1 or 0.
        run(48, enabled);
    }

    @Override
    public void setPlaylistIds(int[] ids) throws RemoteException {
        run(49, ids);
    }

    @Override
    public String getInfo() throws RemoteException {
        return readString(call(50));
    }

    @Override
    public boolean isRepeatAll() throws RemoteException {
        return readInt(call(51)) != 0;
    }

    @Override
    public void flushQueue() throws RemoteException {
        run(52);
    }

    @Override
    public void removeTrack(int index) throws RemoteException {
        run(53, index);
    }

    @Override
    public void reset() throws RemoteException {
        run(54);
    }

    @Override
    public int getAudioSessionId() throws RemoteException {
        return readInt(call(55));
    }

    @Override
    public int getHistoryCount() throws RemoteException {
        return readInt(call(56));
    }

    @Override
    public String getAlbumNameAt(int index) throws RemoteException {
        return readString(call(57, index));
    }

    @Override
    public Bitmap getAlbumArt() throws RemoteException {
        // Parcelable reply: a leading int says whether a bitmap follows. Zero means the service
        // returned null, and nothing more is read.
        Parcel reply = call(58);
        Bitmap value = reply.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(reply) : null;
        reply.recycle();
        return value;
    }

    @Override
    public String getArtistNameAt(int index) throws RemoteException {
        return readString(call(59, index));
    }

    @Override
    public String getTrackPathAt(int index) throws RemoteException {
        return readString(call(60, index));
    }

    @Override
    public boolean isShuffling() throws RemoteException {
        return readInt(call(61)) != 0;
    }

    @Override
    public boolean isRemote() throws RemoteException {
        return readInt(call(62)) != 0;
    }

    @Override
    public boolean isBuffering() throws RemoteException {
        return readInt(call(63)) != 0;
    }

    @Override
    public String getExtraInfo() throws RemoteException {
        return readString(call(64));
    }

    @Override
    public int[] getQueueIds() throws RemoteException {
        return readIntArray(call(65));
    }

    @Override
    public String[] getTrackNames(int[] ids) throws RemoteException {
        // The ids go out as an int array. The reply is a string array, or null when the service
        // sent a null one.
        Parcel reply = call(66, ids);
        String[] value = reply.createStringArray();
        reply.recycle();
        return value;
    }

    @Override
    public ContentValues[] getRecentEntries() throws RemoteException {
        Parcel reply = call(67);
        // createTypedArray reads a count and then, for each entry, a presence flag. An entry is
        // built with the ContentValues creator only when its flag is nonzero, so absent entries
        // come back as null elements.
        ContentValues[] value = reply.createTypedArray(ContentValues.CREATOR);
        reply.recycle();
        return value;
    }

    @Override
    public String getGenre() throws RemoteException {
        return readString(call(68));
    }

    @Override
    public String getArtworkPath() throws RemoteException {
        return readString(call(69));
    }

    @Override
    public boolean isStarted() throws RemoteException {
        return readInt(call(70)) != 0;
    }

    @Override
    public boolean isStopped() throws RemoteException {
        return readInt(call(71)) != 0;
    }

    @Override
    public boolean hasNoMusic() throws RemoteException {
        return readInt(call(72)) != 0;
    }
}
