/*
 * A long press starts a drag of the view through MainActivity's DragController, passing its tag as
 * drag data and owner as the source.
 */
package com.htc.AutoMotive.view;

import android.view.View;

import com.htc.AutoMotive.carousel.MainActivity;

class ShortcutLongClickListener implements View.OnLongClickListener {
    final ShortcutItemLayout owner;

    ShortcutLongClickListener(ShortcutItemLayout layout) {
        this.owner = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean handled = false;
        DragController controller = ((MainActivity) this.owner.activity).getDragController();
        if (controller != null) {
            // Clears the press scale or overlay before the drag begins.
            this.owner.touchHelper.resetPress(this.owner, null);
            controller.startDrag(v, v.getTag(), null, this.owner, true, null);
            handled = true;
        }
        // False when there is no controller, so the long click is not consumed.
        return handled;
    }
}
