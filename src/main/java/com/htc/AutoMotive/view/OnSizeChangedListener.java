package com.htc.AutoMotive.view;

public interface OnPositionChangedListener {
    /**
     * Callback carrying two integer positions; the shown code does not say which is which.
     */
    void onPositionChanged(int i, int j);
}
