package com.htc.AutoMotive.ongoing;

/**
 * Told by HomeNotificationControl when the home notification page has to go, come back or change.
 */
public interface NotificationListener {
    void clearNotifications();

    void refreshNotifications();

    void updateLayout();
}
