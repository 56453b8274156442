package com.htc.AutoMotive.ongoing;

import android.telephony.PhoneStateListener;

/**
 * Passes the telephony call-state changes to the PhoneStateMonitor.
 */
class CallStateListener extends PhoneStateListener {
    final PhoneStateMonitor monitor;

    CallStateListener(PhoneStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        monitor.onCallStateChanged(state, incomingNumber);
    }
}
