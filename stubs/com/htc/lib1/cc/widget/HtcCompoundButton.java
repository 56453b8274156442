package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Stand-in for the HTC common-control compound button: an android CheckBox that reports its
 * state changes to the HTC-style listener.
 */
public class HtcCompoundButton extends CheckBox {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(HtcCompoundButton button, boolean isChecked);
    }

    public HtcCompoundButton(Context context) {
        super(context);
    }

    public HtcCompoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                listener.onCheckedChanged(HtcCompoundButton.this, isChecked);
            }
        });
    }
}
