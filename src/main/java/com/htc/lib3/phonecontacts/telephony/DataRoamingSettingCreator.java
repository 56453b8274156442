/*
 * Rebuilds MobileNetwork.DataRoamingSetting objects from a Parcel and allocates arrays of them.
 * The raw Parcelable.Creator methods delegate to the typed fromParcel and createArray, which
 * callers can also use directly.
 */
package com.htc.lib3.phonecontacts.telephony;

import android.os.Parcel;
import android.os.Parcelable;

final class DataRoamingSettingCreator implements Parcelable.Creator
{

    public MobileNetwork.DataRoamingSetting fromParcel(Parcel parcel) {
        return new MobileNetwork.DataRoamingSetting(parcel);
    }

    public MobileNetwork.DataRoamingSetting[] createArray(int i) {
        return new MobileNetwork.DataRoamingSetting[i];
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
