/*
 * Unparcels MobileNetwork.Menu by passing the Parcel to its Parcel constructor, and sizes Menu
 * arrays. The untyped Creator overrides only forward to these typed helpers.
 */
package com.htc.lib3.phonecontacts.telephony;

import android.os.Parcel;
import android.os.Parcelable;

final class MenuCreator implements Parcelable.Creator
{

    public MobileNetwork.Menu fromParcel(Parcel parcel) {
        return new MobileNetwork.Menu(parcel);
    }

    public MobileNetwork.Menu[] createArray(int i) {
        return new MobileNetwork.Menu[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }
}
