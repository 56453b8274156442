package com.htc.lib1.cc;

import com.htc.AutoMotive.R;

/** Stand-in for the HTC common-control styleables, mapped onto the app's own declarations. */
public final class o {
    public static final int[] PopupBubbleWindow = R.styleable.PopupBubbleWindow;
    public static final int PopupBubbleWindow_popupBubbleBackground = R.styleable.PopupBubbleWindow_popupBubbleBackground;
    public static final int PopupBubbleWindow_popupBubbleTriangle = R.styleable.PopupBubbleWindow_popupBubbleTriangle;
    public static final int PopupBubbleWindow_android_drawable = R.styleable.PopupBubbleWindow_android_drawable;
    public static final int PopupBubbleWindow_popupBubbleLeftTriangle = R.styleable.PopupBubbleWindow_popupBubbleLeftTriangle;
    public static final int PopupBubbleWindow_android_drawableLeft = R.styleable.PopupBubbleWindow_android_drawableLeft;
    public static final int PopupBubbleWindow_popupBubbleAnimationStyle = R.styleable.PopupBubbleWindow_popupBubbleAnimationStyle;
}
