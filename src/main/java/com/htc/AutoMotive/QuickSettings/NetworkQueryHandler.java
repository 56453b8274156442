/*
 * Receives a settings Cursor in msg.obj and, on the thread NetworkItem was built on, wraps it so
 * that NetworkObserver hears later changes.
 */
package com.htc.AutoMotive.QuickSettings;

import android.content.ContentQueryMap;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

class NetworkQueryHandler extends Handler {

    final NetworkItem owner;

    NetworkQueryHandler(NetworkItem owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Cursor settingsCursor = (Cursor) msg.obj;
        if (owner.observer == null) {
            settingsCursor.close();
            return;
        }
        // Keyed by the NAME column; keepUpdated true makes the map re-query and notify observers
        // whenever the content changes.
        owner.settingsMap = new ContentQueryMap(settingsCursor, Settings.System.NAME, true, null);
        owner.settingsMap.addObserver(owner.observer);
    }

}
