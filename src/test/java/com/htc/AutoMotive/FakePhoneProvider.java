/*
 * An in-memory SQLite content provider that tests register under the "sms", "call_log" and "media"
 * authorities; install() must run first, since the static add methods insert through the
 * application's content resolver, which routes each call to insert() here. table() maps a uri to
 * one of four tables. where() and args() turn a trailing numeric segment into an "_id = ?" filter
 * whose value comes before the caller's own selection values. Inserts and updates notify observers
 * of the uri, while deletes do not.
 */
package com.htc.AutoMotive;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The phone's message, call-log and media stores, which Robolectric lacks: "content://sms" (with
 * its "inbox" view), "content://call_log/calls" and the audio tracks and albums of "content://media", kept in
 * an in-memory database.
 */
public class FakePhoneProvider extends ContentProvider {
    /**
     * Set in onCreate; every query, insert, update and delete goes through it.
     */
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(FakePhoneProvider.class, "sms");
        Robolectric.setupContentProvider(FakePhoneProvider.class, "call_log");
        Robolectric.setupContentProvider(FakePhoneProvider.class, "media");
    }

    /**
     * Passes a null genre and album art, yet still adds an albums row.
     */
    public static void addTrack(String title, String artist, String album, long duration) {
        addTrack(title, artist, album, duration, null, null);
    }

    /** A track of a genre, whose album has an art file. */
    public static void addTrack(String title, String artist, String album, long duration, String genre, String albumArt) {
        // Each call inserts a new albums row, even for an album name already stored, so two tracks
        // of one album get different album_id values.
        ContentValues art = new ContentValues();
        art.put("album", album);
        art.put("album_art", albumArt);
        // The albums content uri has an "albums" path segment, so table() picks the albums table;
        // the returned uri ends in the new row id, e.g. .../albums/3 gives album_id 3.
        Uri albumUri = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, art);
        ContentValues v = new ContentValues();
        v.put("album_id", ContentUris.parseId(albumUri));
        v.put("genre", genre);
        v.put("title", title);
        v.put("artist", artist);
        v.put("album", album);
        v.put("duration", duration);
        v.put("is_music", 1);
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    public static Uri addMessage(String address, String body, long date) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("date", date);
        v.put("read", 0);
        v.put("type", 1);
        return org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), v);
    }

    public static Uri addCall(String number, int type, long date) {
        ContentValues v = new ContentValues();
        v.put("number", number);
        v.put("type", type);
        v.put("date", date);
        v.put("new", 1);
        v.put("is_read", 0);
        return org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://call_log/calls"), v);
    }

    @Override
    public boolean onCreate() {
        // A null path gives a database that lives only in memory, so every provider instance
        // starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER, read INTEGER, type INTEGER)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, album_id INTEGER, _data TEXT,"
                + " duration INTEGER, is_music INTEGER, track INTEGER, title_key TEXT, artist_key TEXT, album_key TEXT, genre TEXT)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT, album_art TEXT)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, type INTEGER, new INTEGER, is_read INTEGER)");
        return true;
    }

    /**
     * A media uri with any "albums" segment maps to albums and any other media uri to audio; the
     * "sms" authority maps to sms, and any other authority, such as call_log, maps to calls.
     */
    private static String table(Uri uri) {
        if ("media".equals(uri.getAuthority())) {
            return uri.getPathSegments().contains("albums") ? "albums" : "audio";
        }
        return "sms".equals(uri.getAuthority()) ? "sms" : "calls";
    }

    private static boolean byId(Uri uri) {
        return !"media".equals(uri.getAuthority()) && !"inbox".equals(uri.getLastPathSegment())
                && uri.getPathSegments().size() > ("sms".equals(uri.getAuthority()) ? 0 : 1)
                && uri.getLastPathSegment().matches("\\d+");
    }

    private static String where(Uri uri, String selection) {
        String and = selection == null ? "" : " AND (" + selection + ")";
        if ("inbox".equals(uri.getLastPathSegment())) {
            return "type = 1" + and;
        }
        return byId(uri) ? "_id = ?" + and : selection;
    }

    /** The id of a row's uri goes first, before the selection's own values. */
    private static String[] args(Uri uri, String[] args) {
        if (!byId(uri)) {
            return args;
        }
        String[] all = new String[(args == null ? 0 : args.length) + 1];
        all[0] = uri.getLastPathSegment();
        if (args != null) {
            System.arraycopy(args, 0, all, 1, args.length);
        }
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query(table(uri), projection, where(uri, selection), args(uri, args), null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert reports -1 when no row was added, and that value is appended to the caller's
        // uri just the same.
        long id = db.insert(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Observers are notified even when no row matched.
        int rows = db.update(table(uri), values, where(uri, selection), args(uri, args));
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), where(uri, selection), args(uri, args));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
