package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the HTC common-control list row: a horizontal LinearLayout holding the row's
 * parts. The in-car mode makes the row taller; the divider flag draws a divider between parts.
 */
public class HtcListItem extends LinearLayout {

    public HtcListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAutoMotiveMode(boolean enabled) {
        setMinimumHeight(enabled ? (int) (96 * getResources().getDisplayMetrics().density) : 0);
    }

    public void setAutoMotiveMode(boolean enabled, boolean largeText) {
        setAutoMotiveMode(enabled);
    }

    /** Aligns the row's parts to its top instead of its centre. */
    public void setFirstComponentAlign(boolean alignTop) {
        setGravity(alignTop ? android.view.Gravity.TOP : android.view.Gravity.CENTER_VERTICAL);
    }

    public void setVerticalDividerEnabled(boolean enabled) {
        setShowDividers(enabled ? SHOW_DIVIDER_MIDDLE : SHOW_DIVIDER_NONE);
    }
}
