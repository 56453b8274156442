package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the HTC common-control two-line row text: a primary and a secondary TextView. */
public class HtcListItem2LineText extends LinearLayout implements IHtcListItemAutoMotiveControl {
    private final TextView primary;
    private final TextView secondary;

    public HtcListItem2LineText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        primary = new TextView(context);
        secondary = new TextView(context);
        addView(primary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
        addView(secondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0));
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

    public void setSecondaryText(int resId) {
        secondary.setText(resId);
    }

    public void setSecondaryTextVisibility(int visibility) {
        secondary.setVisibility(visibility);
    }

    public void setSecondaryTextSingleLine(boolean singleLine) {
        secondary.setSingleLine(singleLine);
    }

    @Override
    public void setAutoMotiveMode(boolean enabled) {
        primary.setTextSize(TypedValue.COMPLEX_UNIT_SP, enabled ? 26 : 18);
        secondary.setTextSize(TypedValue.COMPLEX_UNIT_SP, enabled ? 20 : 14);
    }
}
