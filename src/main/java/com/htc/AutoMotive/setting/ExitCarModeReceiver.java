/*
 * Finishes the settings activity when the system broadcasts that car mode has been exited.
 * AutoMotiveSettings registers it in onCreate and removes it in onDestroy.
 */
package com.htc.AutoMotive.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ExitCarModeReceiver extends BroadcastReceiver {

    final AutoMotiveSettings activity;

    ExitCarModeReceiver(AutoMotiveSettings activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String LOG_TAG = "AutoMotiveSettings_Main";
        Log.d(LOG_TAG, "onReceive(): EXIT_CAR_MODE");
        // Finishing here runs the activity's onPause and onDestroy cleanup.
        activity.finish();
    }

}
