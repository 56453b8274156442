/*
 * Forwards every change of the watched settings map to NetworkItem.refreshState, which re-reads
 * the network provider state.
 */
package com.htc.AutoMotive.QuickSettings;

import java.util.Observable;
import java.util.Observer;

final class NetworkObserver implements Observer {

    final NetworkItem owner;

    NetworkObserver(NetworkItem owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable o, Object arg) {
        owner.refreshState();
    }

}
