/*
 * Holds a debug switch taken from DebugFlags, a logger using the HtcWrapSettings tag, and a helper
 * that joins two string arrays.
 */
package com.htc.lib1.settings;

import android.util.Log;

import com.htc.common.debug.DebugFlags;

/** @hide */
public final class SettingsUtil {

	static final boolean debug = DebugFlags.enabled;

	static void log(String format) {
		Log.d("HtcWrapSettings", format);
	}

	static String[] concatArrays(String[] first, String[] second) {
		// Concat arrays.
		String[] temp = new String[first.length + second.length];
		// Copies first, then second starting at index first.length; e.g. arrays of 2 and 3
		// elements give a 5-element result.
		System.arraycopy(first, 0, temp, 0, first.length);
		System.arraycopy(second, 0, temp, first.length, second.length);
		return temp;
	}
}
