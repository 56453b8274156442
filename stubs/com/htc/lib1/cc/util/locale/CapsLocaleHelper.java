package com.htc.lib1.cc.util.locale;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the HTC locale helper: button labels are written in capitals unless the current
 * language is one whose script has no capitals.
 */
public class CapsLocaleHelper {
    private static final List<String> CASELESS = Arrays.asList("zh", "ja", "ko", "th", "ar", "he", "iw", "fa", "hi");

    public static boolean isAllCapsLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null || !CASELESS.contains(locale.getLanguage());
    }
}
