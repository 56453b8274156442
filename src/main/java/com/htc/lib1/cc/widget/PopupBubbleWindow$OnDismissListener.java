package com.htc.lib1.cc.widget;

import android.widget.PopupWindow;

/**
 * <p>Listener that is called when this popup window is dismissed.</p>
 */
public interface PopupBubbleWindow$OnDismissListener extends PopupWindow.OnDismissListener {

}
