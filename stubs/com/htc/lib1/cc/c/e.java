package com.htc.lib1.cc.c;

import android.content.Context;

/**
 * Stand-in for the HTC common-control theme utility: it keeps the theme category an activity
 * asked for and the app's theme-colour listener, and answers colour look-ups through that
 * listener.
 */
public class e {
    /** Colour used when no listener has been registered or the theme has none at the index. */
    private static final int DEFAULT_COLOR = 0xFF3A3A3A;
    private static int category;
    private static h listener;

    public static void a(Context context, int themeCategory) {
        category = themeCategory;
    }

    public static void a(h themeListener) {
        listener = themeListener;
    }

    public static int b(Context context, int index) {
        return listener != null ? listener.a(index, DEFAULT_COLOR) : DEFAULT_COLOR;
    }
}
