/*
 * Mutable snapshot of the current track, read through getters or directly through its
 * package-private fields, as the UI handler does for albumArt.
 */
package com.htc.AutoMotive.ongoing;

import android.graphics.Bitmap;
import android.util.Log;

public class MusicInfo {
	/**
	 * These defaults are the values reset() writes back: playState 1, previousState and sourceId
	 * -1, null text, duration 0.
	 */
	int playState = 1;
	int previousState = -1;
	int sourceId = -1;

	String title = null;
	String artist = null;
	String albumName = null;
	String genre = null;
	String subtitle = null;
	Bitmap albumArt = null;
	long duration = 0;

	public MusicInfo() {

	}

	/**
	 * Restores the defaults for every field except genre and subtitle, which keep their values
	 * across a reset.
	 */
	public void reset() {
		setPlayState(1);
		setPreviousState(-1);
		setSourceId(-1);
		setTitle((String) null);
		setArtist(null);
		setAlbumName(null);
		setDuration(0);
		setAlbumArt((Bitmap) null);
	}

	public void setSourceId(int id) {
		sourceId = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setPlayState(int state) {
		playState = state;
	}

	public void setPreviousState(int state) {
		previousState = state;
	}

	public int getSourceId() {
		return sourceId;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbumName() {
		return albumName;
	}

	public long getDuration() {
		return duration;
	}

	public int getPlayState() {
		return playState;
	}

	public Bitmap getAlbumArt() {
		return albumArt;
	}

	public void setAlbumArt(Bitmap album) {
		// Logs the bitmap on entry and logs again after the assignment.
		Log.d("MusicInfo", "+setAlbum mAlbum , album = " + album);
		albumArt = album;
		Log.d("MusicInfo", "-setAlbum mAlbum ");
	}
}
