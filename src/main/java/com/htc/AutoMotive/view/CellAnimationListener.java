/*
 * Finishes one cell's animation in ShortcutCellLayout: turns the cell's autoLayout back on and
 * drops the cell's entry from the layout's animators map.
 */
package com.htc.AutoMotive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

class CellAnimationListener extends AnimatorListenerAdapter {
    boolean cancelled = false;
    final CellLayoutParams params;
    final ShortcutCellLayout layout;

    CellAnimationListener(ShortcutCellLayout layout, CellLayoutParams params) {
        this.layout = layout;
        this.params = params;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Log.v("ShortcutCellLayout", "onAnimationEnd");
        // onAnimationEnd also runs after a cancel; the flag keeps autoLayout off then, but the map
        // entry is still removed.
        if (!this.cancelled) {
            this.params.autoLayout = true;
        }
        if (this.layout.animators.containsKey(this.params)) {
            this.layout.animators.remove(this.params);
        }
    }
}
