package com.htc.AutoMotive.shortcut;

import android.view.View;

/**
 * Keeps a page's edit-mode frame around its shrunken shortcut grid when the page is laid out
 * again while edit mode shows the frame. The frame's tag is its page index.
 */
class ShortcutLayoutListener implements View.OnLayoutChangeListener {
    final HomeShortcutControl control;

    ShortcutLayoutListener(HomeShortcutControl control) {
        this.control = control;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (v.getVisibility() == View.VISIBLE) {
            control.applyPageScale((Integer) v.getTag());
        }
    }
}
