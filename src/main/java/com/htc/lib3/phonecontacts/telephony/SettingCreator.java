/*
 * Parcelable.Creator for MobileNetwork.Setting whose interface methods return Object and delegate
 * to typed counterparts, so code that knows the type can call fromParcel or createArray without
 * casting.
 */
package com.htc.lib3.phonecontacts.telephony;

import android.os.Parcel;
import android.os.Parcelable;

final class SettingCreator implements Parcelable.Creator
{

    public MobileNetwork.Setting fromParcel(Parcel parcel) {
        return new MobileNetwork.Setting(parcel);
    }

    public MobileNetwork.Setting[] createArray(int i) {
        return new MobileNetwork.Setting[i];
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
