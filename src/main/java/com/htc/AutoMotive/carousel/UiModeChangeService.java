/*
 * Worker-thread service that reads the current sticky mode-change broadcast. When that broadcast
 * reports mode 0, the service removes it and sends a regular broadcast with mode 1; with no sticky
 * broadcast or any other mode it does nothing.
 */
package com.htc.AutoMotive.carousel;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class UiModeChangeService extends IntentService {

    public UiModeChangeService() {
        super("UiModeChangeService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.v("UiModeChangeService", "handle uimode change");
        // Registering a null receiver only returns the current sticky intent for the action; it is
        // null when none exists, which leaves the mode at -1.
        final Intent cur = this.registerReceiver(null, new IntentFilter("com.htc.AutoMotive.Service.ModeChange"), "com.htc.permission.APP_DEFAULT", null);
        int nMode = -1;
        if (null != cur) {
            nMode = cur.getIntExtra("AutoMotive_Current_Mode", -1);
        }

        Log.v("UiModeChangeService", "nMode = " + nMode);
        if (nMode == 0) {
            final Intent finishIntent = new Intent();
            finishIntent.setAction("com.htc.AutoMotive.Service.ModeChange");
            finishIntent.putExtra("AutoMotive_Current_Mode", 0);

            final Intent initialIntent = new Intent();
            initialIntent.setAction("com.htc.AutoMotive.Service.ModeChange");
            initialIntent.putExtra("AutoMotive_Current_Mode", 1);

            // The sticky mode-0 intent is removed before mode 1 is sent, so later sticky lookups
            // no longer see mode 0.
            this.removeStickyBroadcast(finishIntent);
            this.sendBroadcast(initialIntent);

        }
    }

}
