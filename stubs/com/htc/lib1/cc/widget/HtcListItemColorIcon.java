package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for the HTC common-control row icon: an ImageView. */
public class HtcListItemColorIcon extends ImageView implements IHtcListItemAutoMotiveControl {

    public HtcListItemColorIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorIconImageResource(int resId) {
        setImageResource(resId);
    }

    @Override
    public void setAutoMotiveMode(boolean enabled) {
        setScaleType(enabled ? ScaleType.FIT_CENTER : ScaleType.CENTER);
    }
}
