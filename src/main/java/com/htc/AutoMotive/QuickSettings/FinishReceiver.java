/*
 * Ends the QuickSettings activity on every broadcast it gets, whatever the action; QuickSettings
 * registers it for leaving car mode and unregisters it in onDestroy.
 */
package com.htc.AutoMotive.QuickSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final QuickSettings owner;

    FinishReceiver(QuickSettings owner) {
        this.owner = owner;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        owner.finish();
    }
}
