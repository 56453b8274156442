package com.htc.lib1.e;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for HTC's usage data-point logger, which would upload app usage: here each data point
 * is written to the log.
 */
public class k {
    private static k instance;

    public static k a(Context context) {
        if (instance == null) {
            instance = new k();
        }
        return instance;
    }

    public void a(String appId, String category, String action, String label, int value) {
        Log.i("UsageDataPoint", appId + " " + category + " " + action + "=" + label + " (" + value + ")");
    }
}
