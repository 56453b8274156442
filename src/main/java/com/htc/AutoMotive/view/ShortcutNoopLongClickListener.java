/*
 * Returning true tells Android the long press was handled, so the event goes no further, for
 * example to a context menu.
 */
package com.htc.AutoMotive.view;

import android.view.View;

/**
 * Consumes long clicks without doing anything.
 */
class ShortcutNoopLongClickListener implements View.OnLongClickListener {
    final ShortcutItemLayout owner;

    ShortcutNoopLongClickListener(ShortcutItemLayout layout) {
        this.owner = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
