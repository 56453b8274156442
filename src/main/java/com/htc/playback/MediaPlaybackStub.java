/*
 * Receiving side of a Binder interface for a media playback service. Each incoming transaction is
 * unpacked by its integer code and passed to the matching abstract MediaPlaybackService method,
 * which a subclass implements. The result is then packed into the reply. For every code it
 * handles, the dispatcher checks the interface token with enforceInterface, reads the arguments in
 * the order the caller wrote them, calls the method, writes the no-exception header, then writes
 * any return value. Clients get an implementation through asInterface: the object itself when it
 * lives in the same process, otherwise a MediaPlaybackServiceProxy wrapped around the binder.
 */
package com.htc.playback;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The class is abstract, so every service method except asBinder must come from a subclass; this
 * class only adds the Binder marshalling around those methods.
 */
public abstract class MediaPlaybackStub extends Binder implements
		MediaPlaybackService {
	/**
	 * Attaches the descriptor, so a client in the same process gets this object back from
	 * asInterface instead of a proxy.
	 */
	public MediaPlaybackStub() {
		attachInterface(this, "com.htc.music.IMediaPlaybackService");
	}

	@Override
	public IBinder asBinder() {
		// The stub is both the Binder and the service object, so it returns itself, and a local
		// caller and the Binder driver see the same instance.
		return this;
	}

	public static MediaPlaybackService asInterface(IBinder binder) {
		// A null binder, for example from a failed or missing service connection, gives null
		// rather than a proxy, so callers must check the result.
		if (binder == null) {
			return null;
		}
		// queryLocalInterface returns the object attached in the constructor only when the binder
		// lives in this process and the descriptor matches; for a binder from another process it
		// returns null.
		IInterface iface = binder
				.queryLocalInterface("com.htc.music.IMediaPlaybackService");
		if (iface != null) {
			// The instanceof check means a local object attached under the same descriptor but not
			// implementing MediaPlaybackService is not cast; control falls through to the proxy
			// branch instead.
			if (iface instanceof MediaPlaybackService) {
				return (MediaPlaybackService) iface;
			}
		}
		// A new wrapper is built on every call with no caching, so two calls with the same remote
		// binder return two distinct objects.
		return new MediaPlaybackServiceProxy(binder);
	}
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// Every handled code returns this true value, which tells the Binder framework the
		// transaction was consumed; only the default branch can report otherwise.
		boolean result = true;
		switch (code) {
		// This system code asks for the descriptor, so the reply holds only the string, with no
		// token check and no exception header.
		case IBinder.INTERFACE_TRANSACTION: {
			reply.writeString("com.htc.music.IMediaPlaybackService");
			return result;
		}
		case 24: {
			// enforceInterface reads the token the caller wrote first and throws SecurityException
			// on a mismatch; it also moves the read position past the token so the readInt that
			// follows gets the argument.
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.setAudioSession(data.readInt());
			// The zero exception header must come before any return value, because the caller
			// reads it first to decide whether an exception or a result follows.
			reply.writeNoException();
			return result;
		}
		case 6: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int tmpInt;
			tmpInt = this.getPlayerState();
			reply.writeNoException();
			// An int result follows the header directly; for example a player state of 3 is sent
			// as header 0, then 3.
			reply.writeInt(tmpInt);
			return result;
		}
		case 18: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int tmpInt;
			tmpInt = this.getBufferPercent();
			reply.writeNoException();
			reply.writeInt(tmpInt);
			return result;
		}
		case 8: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.pause();
			reply.writeNoException();
			return result;
		}
		case 9: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.resume();
			reply.writeNoException();
			return result;
		}
		case 67 : {
            data.enforceInterface("com.htc.music.IMediaPlaybackService");
            ContentValues [] _result = this.getRecentEntries();
            reply.writeNoException();
            // writeTypedArray writes the length, then each element behind a presence marker; a
            // null array is written as length -1.
            reply.writeTypedArray(_result, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            return result;
         }
		case 10: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.play();
			reply.writeNoException();
			return result;
		}
		case 11: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.stopPlayback();
			reply.writeNoException();
			return result;
		}
		case 7: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			boolean tmpBoolean;
			tmpBoolean = this.isPlaying();
			reply.writeNoException();
			// Booleans travel as an int, 1 for true and 0 for false, since the value is written
			// with writeInt.
			reply.writeInt((tmpBoolean ? 1 : 0));
			return result;
		}
		case 12: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.prev();
			reply.writeNoException();
			return result;
		}
		case 34: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.next();
			reply.writeNoException();
			return result;
		}
		case 35: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.fastForward();
			reply.writeNoException();
			return result;
		}
		case 40: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.rewind();
			reply.writeNoException();
			return result;
		}
		case 1: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			String tmpString;
			// The title getter takes an int argument, which is read from the data after the token.
			tmpString = this.getTrackTitle(data.readInt());
			reply.writeNoException();
			reply.writeString(tmpString);
			return result;
		}
		case 16: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			String tmpString;
			tmpString = this.getAlbumName();
			reply.writeNoException();
			reply.writeString(tmpString);
			return result;
		}
		case 17: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			String tmpString;
			tmpString = this.getArtistName();
			reply.writeNoException();
			reply.writeString(tmpString);
			return result;
		}
		case 57: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			String tmpString;
			// The At variants read one int argument and reply with the string for that argument;
			// the argument is forwarded as read, with no range check here.
			tmpString = this.getAlbumNameAt(data.readInt());
			reply.writeNoException();
			reply.writeString(tmpString);
			return result;
		}
		case 59: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			String tmpString;
			tmpString = this.getArtistNameAt(data.readInt());
			reply.writeNoException();
			reply.writeString(tmpString);
			return result;
		}
		case 19: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			String tmpString;
			tmpString = this.getTrackPath();
			reply.writeNoException();
			reply.writeString(tmpString);
			return result;
		}
		case 60: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			String tmpString;
			tmpString = this.getTrackPathAt(data.readInt());
			reply.writeNoException();
			reply.writeString(tmpString);
			return result;
		}
		case 36: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			boolean tmpBoolean;
			tmpBoolean = this.isFavorite();
			reply.writeNoException();
			reply.writeInt((tmpBoolean ? 1 : 0));
			return result;
		}
		case 25: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			String tmpString;
			tmpString = this.getCurrentTitle();
			reply.writeNoException();
			reply.writeString(tmpString);
			return result;
		}
		case 50: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			String tmpString;
			tmpString = this.getInfo();
			reply.writeNoException();
			reply.writeString(tmpString);
			return result;
		}
		case 64: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			String tmpString;
			tmpString = this.getExtraInfo();
			reply.writeNoException();
			reply.writeString(tmpString);
			return result;
		}
		case 20: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int tmpInt;
			tmpInt = this.getCurrentId();
			reply.writeNoException();
			reply.writeInt(tmpInt);
			return result;
		}
		case 26: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int tmpInt;
			tmpInt = this.getCurrentIndex();
			reply.writeNoException();
			reply.writeInt(tmpInt);
			return result;
		}
		case 28: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int tmpInt;
			tmpInt = this.getQueueLength();
			reply.writeNoException();
			reply.writeInt(tmpInt);
			return result;
		}
		case 2: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int tmpInt;
			// One int argument is read and the int result is written back, the same pattern as the
			// string getters with an argument above.
			tmpInt = this.getPlaylistSize(data.readInt());
			reply.writeNoException();
			reply.writeInt(tmpInt);
			return result;
		}
		case 30: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int tmpInt;
			tmpInt = this.getValueAt(data.readInt());
			reply.writeNoException();
			reply.writeInt(tmpInt);
			return result;
		}
		case 27: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.setQueuePosition(data.readInt());
			reply.writeNoException();
			return result;
		}
		case 46: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			boolean tmpBoolean;
			tmpBoolean = this.hasNext();
			reply.writeNoException();
			reply.writeInt((tmpBoolean ? 1 : 0));
			return result;
		}
		case 41: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.skipNext();
			reply.writeNoException();
			return result;
		}
		case 13: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			long tmpLong;
			tmpLong = this.getPosition();
			reply.writeNoException();
			reply.writeLong(tmpLong);
			return result;
		}
		case 15: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			long tmpLong;
			// The only case with a long argument: the long is read, passed to seekPosition, and
			// the long it returns is written back.
			tmpLong = this.seekPosition(data.readLong());
			reply.writeNoException();
			reply.writeLong(tmpLong);
			return result;
		}
		case 44: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.clearPlaylist();
			reply.writeNoException();
			return result;
		}
		case 31: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.setRepeatMode(data.readInt());
			reply.writeNoException();
			return result;
		}
		case 32: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int tmpInt;
			tmpInt = this.getRepeatMode();
			reply.writeNoException();
			reply.writeInt(tmpInt);
			return result;
		}
		case 33 : {
            data.enforceInterface("com.htc.music.IMediaPlaybackService");
            int _result = this.getRepeatCount();
            reply.writeNoException();
            reply.writeInt(_result);
            return result;
         }
		case 51: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			boolean tmpBoolean;
			tmpBoolean = this.isRepeatAll();
			reply.writeNoException();
			reply.writeInt((tmpBoolean ? 1 : 0));
			return result;
		}
		case 48: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			// The flag arrives as an int and any non-zero value counts as true, so 1 and 2 both
			// enable shuffle and only 0 disables it.
			this.setShuffleEnabled((0 != data.readInt()));
			reply.writeNoException();
			return result;
		}
		case 61: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			boolean tmpBoolean;
			tmpBoolean = this.isShuffling();
			reply.writeNoException();
			reply.writeInt((tmpBoolean ? 1 : 0));
			return result;
		}
		case 45: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.toggleShuffle();
			reply.writeNoException();
			return result;
		}
		case 39: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int tmpInt;
			tmpInt = this.getDuration();
			reply.writeNoException();
			reply.writeInt(tmpInt);
			return result;
		}
		case 14: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			long tmpLong;
			tmpLong = this.getDurationMs();
			reply.writeNoException();
			reply.writeLong(tmpLong);
			return result;
		}
		case 62: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			boolean tmpBoolean;
			tmpBoolean = this.isRemote();
			reply.writeNoException();
			reply.writeInt((tmpBoolean ? 1 : 0));
			return result;
		}
		case 63: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			boolean tmpBoolean;
			tmpBoolean = this.isBuffering();
			reply.writeNoException();
			reply.writeInt((tmpBoolean ? 1 : 0));
			return result;
		}
		case 42: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int tmpInt;
			tmpInt = this.getErrorCode();
			reply.writeNoException();
			reply.writeInt(tmpInt);
			return result;
		}
		case 43: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int tmpInt;
			tmpInt = this.getAudioSession();
			reply.writeNoException();
			reply.writeInt(tmpInt);
			return result;
		}
		case 55: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int ret;
			// This is a separate code from 43, each with its own getter; both reply with a single
			// int.
			ret = this.getAudioSessionId();
			reply.writeNoException();
			reply.writeInt(ret);
			return result;
		}
		case 22: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int[] tmpIntArray = this.getQueueArray();
			reply.writeNoException();
			// writeIntArray writes the length, then the elements; a null array is sent as length
			// -1, so the caller can tell null from empty.
			reply.writeIntArray(tmpIntArray);
			return result;
		}
		case 47: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.clearHistory();
			reply.writeNoException();
			return result;
		}
		case 56: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int tmpInt;
			tmpInt = this.getHistoryCount();
			reply.writeNoException();
			reply.writeInt(tmpInt);
			return result;
		}
		case 38: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int[] tmpIntArray = this.getHistoryIds();
			reply.writeNoException();
			reply.writeIntArray(tmpIntArray);
			return result;
		}
		case 52: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.flushQueue();
			reply.writeNoException();
			return result;
		}
		case 5: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			// Java evaluates arguments left to right, so the array is read before the int. A
			// caller that writes [5, 7] and then 2 reaches insertIds([5, 7], 2); swapping the
			// write order would misread the parcel.
			this.insertIds(data.createIntArray(), data.readInt());
			reply.writeNoException();
			return result;
		}
		case 23: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			// Both ints are read left to right, so the first int the caller wrote becomes the
			// first parameter. For example, writes of 4 then 1 call moveTrack(4, 1).
			this.moveTrack(data.readInt(), data.readInt());
			reply.writeNoException();
			return result;
		}
		case 53: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.removeTrack(data.readInt());
			reply.writeNoException();
			return result;
		}
		case 66: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			// createIntArray turns a length of -1 back into null, so a null array sent by the
			// caller reaches getTrackNames as null, not as an empty array.
			String[] tmpStringArray = this.getTrackNames(data
					.createIntArray());
			reply.writeNoException();
			reply.writeStringArray(tmpStringArray);
			return result;
		}
		case 54: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.reset();
			reply.writeNoException();
			return result;
		}
		case 29: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int tmpInt;
			// As with moveTrack, the two ints are read in the order written and the int result
			// follows the header.
			tmpInt = this.findTrack(data.readInt(), data.readInt());
			reply.writeNoException();
			reply.writeInt(tmpInt);
			return result;
		}
		case 37: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			// The replacement queue arrives as one int array, read with createIntArray, so a
			// caller's null array arrives as null here as well.
			this.setQueueIds(data.createIntArray());
			reply.writeNoException();
			return result;
		}
		case 65: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			int[] tmpIntArray = this.getQueueIds();
			reply.writeNoException();
			reply.writeIntArray(tmpIntArray);
			return result;
		}
		case 49: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.setPlaylistIds(data.createIntArray());
			reply.writeNoException();
			return result;
		}
		case 3: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			// The path is read with readString, so a null string written by the caller reaches
			// enqueueFile as null.
			this.enqueueFile(data.readString());
			reply.writeNoException();
			return result;
		}
		case 4: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.openFile(data.readString());
			reply.writeNoException();
			return result;
		}
		case 21: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			this.enqueueIds(data.createIntArray(), data.readInt());
			reply.writeNoException();
			return result;
		}
		case 58: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			android.graphics.Bitmap tmpBitmap;
			tmpBitmap = this.getAlbumArt();
			reply.writeNoException();
			// A leading int says whether a bitmap follows: 0 means none and ends the reply, and 1
			// is followed by the bitmap's own parcel data. The reader must check this flag before
			// unparcelling.
			if (tmpBitmap == null) {
				reply.writeInt(0);
			} else {
				reply.writeInt(1);
				tmpBitmap.writeToParcel(reply,
						android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			}
			return result;
		}
		case 68: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			// In this and the next four cases the getter is called inline in the write call;
			// strings are written as they are, and booleans as 1 or 0.
			reply.writeNoException();
			reply.writeString(this.getGenre());
			return result;
		}
		case 69: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			reply.writeNoException();
			reply.writeString(this.getArtworkPath());
			return result;
		}
		case 70: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			reply.writeNoException();
			reply.writeInt(this.isStarted() ? 1 : 0);
			return result;
		}
		case 71: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			reply.writeNoException();
			reply.writeInt(this.isStopped() ? 1 : 0);
			return result;
		}
		case 72: {
			data.enforceInterface("com.htc.music.IMediaPlaybackService");
			reply.writeNoException();
			reply.writeInt(this.hasNoMusic() ? 1 : 0);
			return result;
		}
		default:
			// Codes not matched here go to Binder.onTransact, which handles the framework's own
			// system codes and returns false for any other code, so the caller's transact reports
			// the call as not handled.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
