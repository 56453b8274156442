package com.htc.AutoMotive.view;

public interface OnSizeChangedListener {
    /**
     * Called with the pager's new width and height after its size changes.
     */
    void onSizeChanged(int width, int height);
}
