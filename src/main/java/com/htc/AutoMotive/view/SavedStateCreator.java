package com.htc.AutoMotive.view;

import android.os.Parcel;

/**
 * Parcel creator for the pager's saved state; the two callback methods delegate to the named factory
 * methods below.
 */
final class SavedStateCreator implements android.support.v4.os.ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {
    SavedStateCreator() {
    }

    @Override
    public VerticalViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        // The class loader is passed through so saved child state can be unparceled.
        return this.newSavedState(parcel, classLoader);
    }

    @Override
    public VerticalViewPager.SavedState[] newArray(int i) {
        return this.newSavedStateArray(i);
    }

    public VerticalViewPager.SavedState newSavedState(Parcel parcel, ClassLoader classLoader) {
        return new VerticalViewPager.SavedState(parcel, classLoader);
    }

    public VerticalViewPager.SavedState[] newSavedStateArray(int size) {
        return new VerticalViewPager.SavedState[size];
    }
}
