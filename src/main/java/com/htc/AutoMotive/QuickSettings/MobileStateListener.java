/*
 * Passes each service-state change of the phone on to MobileDataItem.handleServiceState;
 * MobileDataItem.start registers it and stop unregisters it.
 */
package com.htc.AutoMotive.QuickSettings;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.util.Log;

class MobileStateListener extends PhoneStateListener {

    final MobileDataItem owner;

    MobileStateListener(MobileDataItem owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        if (MobileDataItem.DEBUG) {
            Log.v("MobileNetworkStatusBarPreference", "Enter mMobileDataStateListener's onServiceStateChanged(): the serviceState is " + serviceState.getState());
        }
        // Only the int state is passed, so handleServiceState sees no other ServiceState detail.
        owner.handleServiceState(serviceState.getState());
    }

}
