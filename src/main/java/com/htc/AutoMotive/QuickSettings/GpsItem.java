/*
 * Shows and switches the GPS location provider as one settings row. start reads the state at once
 * and runs GpsQueryTask on a new thread. GpsQueryHandler turns a Cursor message into a
 * ContentQueryMap watched by GpsObserver, and each later change calls refreshState. toggle only
 * writes the setting and leaves the checkbox to refreshState.
 */
package com.htc.AutoMotive.QuickSettings;

import android.content.ContentQueryMap;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

public class GpsItem extends SettingItem {

    ContentQueryMap settingsMap;
    private StringProvider strings = null;
    /**
     * stop sets this to null, and GpsQueryHandler checks it to drop a cursor that arrives late.
     */
    GpsObserver observer = new GpsObserver(this);;
    /**
     * A Handler built with no Looper binds to the constructing thread, the one running
     * QuickSettings.onCreate, so handleMessage runs there.
     */
    Handler handler = new GpsQueryHandler(this);

    /**
     * Re-reads the secure setting on each call rather than reading settingsMap; checked means the
     * On label.
     */
    final void refreshState() {
        boolean enabled = Settings.Secure.isLocationProviderEnabled(this.context.getContentResolver(),
                LocationManager.GPS_PROVIDER);
        checkBox.setChecked(enabled);
        if (enabled) {
            textView.setSecondaryText(strings.getOnLabel());
        } else {
            textView.setSecondaryText(strings.getOffLabel());
        }
    }

    private void bindViews() {
        textView.setPrimaryText(strings.getGpsLabel());
        // Off is only a placeholder until start calls refreshState.
        textView.setSecondaryText(strings.getOffLabel());
    }

    public GpsItem(Context context, View convertView) {
        super(context, convertView);
        strings = StringProvider.getInstance(context);
        bindViews();
    }

    @Override
    public void toggle() {
        // Writes the inverse of the checkbox; the checkbox itself changes only when refreshState
        // runs.
        boolean enabled = !checkBox.isChecked();
        Settings.Secure.setLocationProviderEnabled(this.context.getContentResolver(),
                        LocationManager.GPS_PROVIDER, enabled);
    }

    @Override
    public void start() {
       (new Thread(new GpsQueryTask(this))).start();
       refreshState();
    }

    @Override
    public void stop() {
        if (settingsMap != null && observer != null) {
            settingsMap.deleteObserver(observer);
            settingsMap.close();
        }
        // A query that returns after this finds no observer and closes its cursor.
        observer = null;
    }
}
