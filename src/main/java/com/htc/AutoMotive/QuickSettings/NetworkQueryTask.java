package com.htc.AutoMotive.QuickSettings;

import android.database.Cursor;
import android.provider.Settings;

/**
 * Queries the location-provider setting off the UI thread and hands the cursor to the network-location row's
 * handler, which observes it.
 */
final class NetworkQueryTask implements Runnable {

    final NetworkItem owner;

    NetworkQueryTask(NetworkItem owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Cursor cursor = owner.context.getContentResolver().query(Settings.Secure.CONTENT_URI, null,
                Settings.System.NAME + " = ?", new String[] { Settings.Secure.LOCATION_PROVIDERS_ALLOWED }, null);
        if (cursor != null) {
            owner.handler.obtainMessage(0, cursor).sendToTarget();
        }
    }
}
