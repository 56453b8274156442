package com.htc.HTCSpeaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the HTC speech app (Speak) and its hands-free service, as far as this app asks it
 * things. It answers from its own state: whether the service is there, and each language's state
 * (0 not supported, 1 pack not downloaded, 2 ready, 3 update available, 4 downloading). A download
 * request makes the language downloading; two seconds later the pack is ready and the app hears
 * "com.htc.HTCSpeaker.DOWNLOAD_COMPLETE".
 */
public class SpeakerProvider extends ContentProvider {
    public static final String AUTHORITY = "com.htc.HTCSpeaker.hfm";
    private static final Map<String, Integer> localeStatus = new HashMap<String, Integer>();

    /** Sets a language's state, as the speech app's own language settings would. */
    public static void setLocaleStatus(String locale, int status) {
        localeStatus.put(locale, status);
    }

    public static int getLocaleStatus(String locale) {
        Integer status = localeStatus.get(locale);
        return status == null ? 2 : status;
    }

    @Override
    public Bundle call(String method, final String arg, Bundle extras) {
        Bundle result = new Bundle();
        if ("supported".equals(method)) {
            result.putBoolean("supported", true);
        } else if ("locale_status".equals(method)) {
            result.putInt("status", getLocaleStatus(arg));
        } else if ("download".equals(method)) {
            setLocaleStatus(arg, 4);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLocaleStatus(arg, 2);
                    getContext().sendBroadcast(new Intent("com.htc.HTCSpeaker.DOWNLOAD_COMPLETE").putExtra("status", 0));
                }
            }, 2000);
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
