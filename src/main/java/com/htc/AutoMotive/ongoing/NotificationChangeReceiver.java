package com.htc.AutoMotive.ongoing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An accessory's battery ran low or recovered: the home notification counts are refreshed.
 */
class NotificationChangeReceiver extends BroadcastReceiver {
    final HomeNotificationControl control;

    NotificationChangeReceiver(HomeNotificationControl control) {
        this.control = control;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        control.refresh();
    }
}
