/*
 * Static wrappers that forward to android.util.Log only while the enabled flag is set; the flag
 * starts true and nothing here changes it.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;

public final class DebugLog
{
    private static boolean enabled = true;
    private static boolean verboseEnabled = false;

    /**
     * Log print if detail debug log enabled.
     */
    public static final void debug(String tag, String msg)
    {
        if (enabled)
            Log.d(tag, msg);
    }

    public static void debugFormat(String tag, String format,
            Object... msgParams)
    {
        // Formatting happens inside the check, so its cost is skipped when logging is off;
        // mismatched arguments throw IllegalFormatException.
        if (enabled)
            Log.d(tag, String.format(format, msgParams));
    }

    /**
     * Log print warning if debug enabled.
     */
    public static final void warn(String tag, String msg)
    {
        if (enabled)
            Log.w(tag, msg);
    }
}
