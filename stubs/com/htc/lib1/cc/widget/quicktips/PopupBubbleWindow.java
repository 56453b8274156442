package com.htc.lib1.cc.widget.quicktips;

import android.content.Context;

/**
 * Stand-in for the HTC quick-tips bubble: the library's bubble window, plus the listener that
 * hears of a dismissal the user made.
 */
public class PopupBubbleWindow extends com.htc.lib1.cc.widget.PopupBubbleWindow {

    public interface OnUserDismissListener {
        void onDismiss();
    }

    public PopupBubbleWindow(Context context) {
        super(context);
    }
}
