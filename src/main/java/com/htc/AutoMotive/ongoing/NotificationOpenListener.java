package com.htc.AutoMotive.ongoing;

import android.view.View;

/**
 * A tap on a row of the home notification area opens the screen that lists those notifications.
 */
class NotificationOpenListener implements View.OnClickListener {
    final HomeNotificationControl control;
    final Class<?> screen;

    NotificationOpenListener(HomeNotificationControl control, Class<?> screen) {
        this.control = control;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        control.open(screen);
    }
}
