/*
 * Forwards every change of the watched settings map to GpsItem.refreshState, which re-reads the
 * GPS provider state.
 */
package com.htc.AutoMotive.QuickSettings;

import java.util.Observable;
import java.util.Observer;

final class GpsObserver implements Observer {

    final GpsItem owner;

    GpsObserver(GpsItem owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable o, Object arg) {
        owner.refreshState();
    }

}
