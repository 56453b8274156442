package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for the HTC common-control check box: a plain check box. */
public class HtcCheckBox extends HtcCompoundButton {

    public HtcCheckBox(Context context) {
        super(context);
    }

    public HtcCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
