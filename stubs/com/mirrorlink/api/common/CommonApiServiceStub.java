package com.mirrorlink.api.common;

import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the service side of the MirrorLink Common API: a binder that hands itself to
 * clients in the same process.
 */
public abstract class CommonApiServiceStub extends Binder implements CommonApiService {
    private static final String DESCRIPTOR = "com.mirrorlink.api.common.CommonApiService";

    public CommonApiServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static CommonApiService asInterface(IBinder binder) {
        return binder == null ? null : (CommonApiService) binder.queryLocalInterface(DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
