package com.htc.AutoMotive.ongoing;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * A message or call was stored or changed: the home notification counts are refreshed.
 */
class ProviderChangeObserver extends ContentObserver {
    final HomeNotificationControl control;

    ProviderChangeObserver(HomeNotificationControl control, Handler handler) {
        super(handler);
        this.control = control;
    }

    @Override
    public void onChange(boolean selfChange) {
        control.refresh();
    }
}
