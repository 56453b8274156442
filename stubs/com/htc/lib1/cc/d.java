package com.htc.lib1.cc;

import com.htc.AutoMotive.R;

/** Stand-in for the HTC common-control attribute ids, mapped onto the app's own attributes. */
public final class d {
    public static final int popupBubbleWindowStyle = R.attr.popupBubbleWindowStyle;
}
