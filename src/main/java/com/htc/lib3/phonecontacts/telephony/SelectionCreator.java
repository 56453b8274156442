/*
 * Creator for MobileNetwork.Selection: fromParcel hands the Parcel to the Selection constructor
 * and createArray allocates a null-filled array. The untyped Parcelable.Creator methods just
 * forward to both.
 */
package com.htc.lib3.phonecontacts.telephony;

import android.os.Parcel;
import android.os.Parcelable;

final class SelectionCreator implements Parcelable.Creator
{

    public MobileNetwork.Selection fromParcel(Parcel parcel) {
        return new MobileNetwork.Selection(parcel);
    }

    public MobileNetwork.Selection[] createArray(int i) {
        return new MobileNetwork.Selection[i];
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
