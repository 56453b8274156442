/*
 * Receives the broadcasts registered by MobileDataItem.start. For a mode broadcast from elsewhere
 * it re-queries the setting into dataEnabled. For any action it then calls bindViews, which
 * refreshes the airplane lock and the label.
 */
package com.htc.AutoMotive.QuickSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MobileDataReceiver extends BroadcastReceiver {

    final MobileDataItem owner;

    MobileDataReceiver(MobileDataItem owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The null check keeps an intent without an action from reaching equals; such an intent
        // still falls through to bindViews.
        if (action != null && action.equals("com.htc.intent.action.MOBILEDATA_MODE")) {
            // A missing state extra reads as false and is only logged.
            boolean state = intent.getBooleanExtra("state", false);
            String sender = intent.getStringExtra("sender");
            if (MobileDataItem.DEBUG) {
                Log.d("MobileNetworkStatusBarPreference", "Received " + intent.getAction() + ", state = " + state + ", sender = " + sender);
            }

            // Broadcasts from this class already set dataEnabled in applyMobileData, so they need no
            // re-query.
            if (!"MobileNetwork".equals(sender)) {
                owner.dataEnabled = owner.queryMobileDataEnabled();
            }
        }
        
        // Runs for data-state and airplane-mode broadcasts too, not just mode changes.
        owner.bindViews();
    }

}
