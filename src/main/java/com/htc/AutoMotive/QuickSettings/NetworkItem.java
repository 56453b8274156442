/*
 * Shows and switches the network location provider as one settings row, labelled with googleLabel.
 * start reads the state at once and runs NetworkQueryTask on a new thread. NetworkQueryHandler
 * turns a Cursor message into a ContentQueryMap watched by NetworkObserver, and each later change
 * calls refreshState. toggle only writes the setting.
 */
package com.htc.AutoMotive.QuickSettings;

import android.content.ContentQueryMap;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

public class NetworkItem extends SettingItem {

    ContentQueryMap settingsMap;
    private StringProvider strings = null;
    /**
     * stop sets this to null, and NetworkQueryHandler checks it to drop a cursor that arrives
     * late.
     */
    NetworkObserver observer = new NetworkObserver(this);;
    /**
     * Built with no Looper, so it binds to the thread running QuickSettings.onCreate and handles
     * messages there.
     */
    Handler handler = new NetworkQueryHandler(this);

    /**
     * Re-reads the secure setting on each call rather than reading settingsMap; checked means the
     * On label.
     */
    final void refreshState() {
        boolean enabled = Settings.Secure.isLocationProviderEnabled(this.context.getContentResolver(),
                LocationManager.NETWORK_PROVIDER);
        checkBox.setChecked(enabled);
        if (enabled) {
            textView.setSecondaryText(strings.getOnLabel());
        } else {
            textView.setSecondaryText(strings.getOffLabel());
        }
    }

    private void bindViews() {
        textView.setPrimaryText(strings.getGoogleLabel());
        // Off is a placeholder until start calls refreshState.
        textView.setSecondaryText(strings.getOffLabel());
    }

    public NetworkItem(Context context, View convertView) {
        super(context, convertView);
        strings = StringProvider.getInstance(context);
        bindViews();
    }

    @Override
    public void toggle() {
        // Writes the inverse of the checkbox; the checkbox follows only when refreshState runs.
        boolean enabled = !checkBox.isChecked();
        Settings.Secure.setLocationProviderEnabled(this.context.getContentResolver(),
                LocationManager.NETWORK_PROVIDER, enabled);
    }

    @Override
    public void start() {
       (new Thread(new NetworkQueryTask(this))).start();
       // Shows the current state right away rather than waiting for the query.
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
