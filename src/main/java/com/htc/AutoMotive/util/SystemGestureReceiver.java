/*
 * Forwards every received broadcast unchanged to SystemGestureService by making the intent
 * explicit, so its action and extras reach onHandleIntent.
 */
package com.htc.AutoMotive.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class SystemGestureReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setComponent(new ComponentName(context, SystemGestureService.class));
        context.startService(intent);
    }

}
