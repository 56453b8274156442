/*
 * Animator listener that calls requestLayout on a view every frame, so the view is measured and
 * laid out again while an animation runs.
 */
package com.htc.AutoMotive.view;

import android.animation.ValueAnimator;
import android.view.View;

class LayoutRequestListener implements ValueAnimator.AnimatorUpdateListener {
    final ShortcutCellLayout layout;
    final View view;

    LayoutRequestListener(ShortcutCellLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.view.requestLayout();
    }
}
