package com.android.internal.telephony;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for HTC's telephony service interface ("htctelephony"), with the calls the app makes
 * through HtcTelephonyManager: named getters that answer a Bundle, the in-call screen, dialing and
 * the missed-call notification.
 */
public interface IHtcTelephony extends IInterface {
    Bundle generalGetter(String name, Bundle args) throws RemoteException;

    void showIncallScreen() throws RemoteException;

    boolean dialWithoutDelay(Intent intent) throws RemoteException;

    void cancelMissedCallsNotification() throws RemoteException;

    /** The service side, handed to clients in the same process. */
    abstract class Stub extends Binder implements IHtcTelephony {
        private static final String DESCRIPTOR = "com.android.internal.telephony.IHtcTelephony";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHtcTelephony asInterface(IBinder binder) {
            return binder == null ? null : (IHtcTelephony) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
