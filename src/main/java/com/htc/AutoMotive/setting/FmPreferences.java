package com.htc.AutoMotive.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Contains FM preference data
 */
public class FmPreferences {
    /** Log tag */
    private static final String TAG = FmPreferences.class.getSimpleName();

    /** Channel Frequencies */
    private static final String[] FREQUENCIES = { "87.5", "87.9", "88.5", "88.9", "89.5", "89.9"};
    /** Default FM frequency, the first channel frequency */
    public static final float DEFAULT_FREQUENCY = Float.parseFloat(FREQUENCIES[0]);

    /** Gets the AutoPlay state */
    public static boolean isAutoPlayEnabled(Context context) {
        // Reads the "auto_play" key from the default shared preferences and falls back to false
        // when it is unset.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final boolean status = prefs.getBoolean("auto_play", false);
        Log.d(TAG, "auto-play: " + status);
        return status;
    }
}
