/*
 * Static helpers behind the music monitor: MediaStore queries that return a track cursor or track
 * ids, bitmap helpers that render a drawable or decode artwork at icon size, a minutes-and-seconds
 * formatter, and lookups of the music package's localized unknown-artist and unknown-album
 * strings. query and the string lookups log their failures and return null or the caller's default
 * instead of throwing.
 */
package com.htc.AutoMotive.ongoing;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.text.Collator;
import java.util.Formatter;
import java.util.Locale;

public class MusicUtils {
    protected static final String LOG_TAG = MusicUtils.class.getSimpleName();

    /**
     * Returns null when the resolver is missing or the query throws, so callers must check the
     * result; a returned cursor is the caller's to close.
     */
    public static Cursor query(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            if (cr == null) {
                Log.w(LOG_TAG, "query: ContentResolver is null");
            } else {
                cursor = cr.query(uri, projection, selection, selectionArgs,
                        sortOrder);
            }

        } catch (UnsupportedOperationException e) {
            Log.e(LOG_TAG, "query: UnsupportedOperationException");
            e.printStackTrace();
        } catch (SQLiteException e) {
            Log.e(LOG_TAG, "query: SQLiteException");
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(LOG_TAG, "query: Exception");
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * Selects the _ID of every music row with a non-empty title, optionally narrowed by a
     * space-separated filter. Each word adds a LIKE clause on the concatenated artist, album and
     * title keys, so a word may match any of the three. Example: "foo bar" gives two clauses and
     * two arguments; a null filter adds no clauses and passes null arguments.
     */
    public static Cursor getTrackCursor(Context context, String filter) {
        final String[] ccols = new String[] {
                MediaStore.Audio.Media._ID
        };

        StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Media.TITLE + " != ''");

        String[] keywords_like = null;
        if (filter != null) {
            String[] keywords = filter.split(" ");
            keywords_like = new String[keywords.length];
            Collator _Collator = Collator.getInstance();
            _Collator.setStrength(Collator.PRIMARY);

            for (int i = 0; i < keywords.length; i++) {
                // keyFor turns the word into the key form stored in the *_KEY columns, so LIKE
                // compares values of the same form.
                keywords_like[i] = "%" + MediaStore.Audio.keyFor(keywords[i]) + "%";
            }

            for (int i = 0; i < keywords.length; i++) {
                where.append(" AND ");
                where.append(MediaStore.Audio.Media.ARTIST_KEY + "||");
                where.append(MediaStore.Audio.Media.ALBUM_KEY + "||");
                where.append(MediaStore.Audio.Media.TITLE_KEY + " LIKE ?");
            }
        }

        where.append(" AND " + MediaStore.Audio.Media.IS_MUSIC + "=1");

        Cursor cursor = null;
        try {
            cursor = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    ccols,
                    where.toString(), keywords_like,
                    MediaStore.Audio.Media.DEFAULT_SORT_ORDER);

        } catch (Exception e) {
            Log.e(LOG_TAG, "getTrackCursor: Exception");
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * Renders the drawable stretched to exactly iconWidth by iconHeight into a new ARGB_8888
     * bitmap; setBounds also changes the drawable's own bounds. Both sizes must be positive or
     * createBitmap throws.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int iconWidth, int iconHeight) {
        Log.d(LOG_TAG, "+drawableToBitmap drawable = " + drawable
                           + " width = " + iconWidth + " height = "
                + iconHeight);

        Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        drawable.draw(canvas);

        Log.d(LOG_TAG, "-drawableToBitmap bitmap = " + bitmap);
        return bitmap;
    }

    /**
     * Returns null for a null or missing path or an undecodable file; otherwise the result is
     * scaled to the exact icon size whatever its aspect ratio.
     */
    public static Bitmap getArtworkFromFilePath(String filePath, int iconWidth, int iconHeight) {
        Bitmap bm = null;
        if (filePath == null || !fileExists(filePath)) {
            Log.w(LOG_TAG, "getArtworkFromFilePath: path is null");
        } else {
            // Decoded as RGB_565, so any alpha is dropped. The unscaled copy is recycled right
            // after scaling to free its memory, unless it already had the size and is returned.
            Bitmap unscaledBitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
            if (unscaledBitmap != null) {
                bm = Bitmap.createScaledBitmap(unscaledBitmap, iconWidth, iconHeight, true);
                if (bm != unscaledBitmap)
                    unscaledBitmap.recycle();
            } else {
                Log.e(LOG_TAG, "getArtworkFromFilePath: decodeFile is null");
            }
        }
        return bm;
    }

    /**
     * Buffer and arguments shared by every formatTime call, so calls on different threads at the
     * same time would mix their output.
     */
    private static StringBuilder formatBuilder = new StringBuilder();

    private static Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    private static final Object[] formatArgs = new Object[5];

    /**
     * Formats seconds as total minutes and zero-padded seconds. The pattern reads argument 2
     * (seconds / 60, not wrapped at 60) and argument 5 (seconds % 60). Example: 65 gives "1:05"
     * and 3725 gives "62:05".
     */
    public static String formatTime(Context context, long seconds) {
        String result;
        // The formatter appends to the shared builder, so it is reset first to hold only this
        // call's output.
        formatBuilder.setLength(0);
        formatArgs[0] = seconds / 3600;
        formatArgs[1] = seconds / 60;
        formatArgs[2] = seconds / 60 % 60;
        formatArgs[3] = seconds;
        formatArgs[4] = seconds % 60;
        result = formatter.format("%2$d:%5$02d", formatArgs).toString();

        return result;
    }

    private static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Returns the _ID of each music row whose ALBUM_ID equals the given number, ordered by track
     * number; an empty array when the query yields no cursor.
     */
    public static int[] getTrackIds(Context context, int playlist) {
        final String[] ccols = new String[] {
                MediaStore.Audio.Media._ID
        };
        String where = MediaStore.Audio.Media.ALBUM_ID + "=" + playlist
                + " AND " + MediaStore.Audio.Media.IS_MUSIC + ">=1";
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ccols, where, null,
                MediaStore.Audio.Media.TRACK);

        if (cursor != null) {
            // The array length is the row count, so zero rows skip the loop and give an empty
            // array.
            int[] list = new int[cursor.getCount()];
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            for (int i = 0; i < list.length; i++) {
                list[i] = cursor.getInt(columnIndex);
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        }
        return new int[0];
    }

    /**
     * Options shared by every artwork decode; RGB_565 stores two bytes per pixel instead of four.
     */
    public static final BitmapFactory.Options decodeOptions;

    static {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565 ;
    }

    /**
     * Reads a string by name from the music package's resources. A missing package throws
     * NameNotFoundException, and an unknown name gives id 0, whose getString throws; both cases
     * return defaultValue.
     */
    public static String getUnknownArtist(Context context, String defaultValue) {
        String result = defaultValue;

        try {
            Resources musicRes = null;
            PackageManager pManager = context.getPackageManager();
            musicRes = pManager.getResourcesForApplication("com.htc.music");
            int id = musicRes.getIdentifier("com.htc.music:string/unknown_artist_name", null, null);
            result = musicRes.getString(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "getUnknownArtistStr: can't get artist");
        }

        return result;
    }

    /**
     * Same lookup as getUnknownArtist, for the album string.
     */
    public static String getUnknownAlbum(Context context, String defaultValue) {
        String result = defaultValue;

        try {
            Resources musicRes = null;
            PackageManager pManager = context.getPackageManager();
            musicRes = pManager.getResourcesForApplication("com.htc.music");
            int id = musicRes.getIdentifier("com.htc.music:string/unknown_album_name", null, null);
            result = musicRes.getString(id);
        } catch (Exception e) {
            Log.e(LOG_TAG, "getUnknownAlbumStr: can't get album");
        }

        return result;
    }
}
