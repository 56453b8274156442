package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the HTC action-bar title: a primary and a secondary line of text. */
public class ActionBarText extends LinearLayout {
    private final TextView primary;
    private final TextView secondary;

    public ActionBarText(Context context, int mode) {
        super(context);
        setOrientation(VERTICAL);
        primary = new TextView(context);
        primary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        secondary = new TextView(context);
        addView(primary);
        addView(secondary);
    }

    public void setPrimaryText(String text) {
        primary.setText(text);
    }

    public void setPrimaryText(int resId) {
        primary.setText(resId);
    }

    public void setSecondaryText(String text) {
        secondary.setText(text);
    }

    public void setSecondaryVisibility(int visibility) {
        secondary.setVisibility(visibility);
    }
}
