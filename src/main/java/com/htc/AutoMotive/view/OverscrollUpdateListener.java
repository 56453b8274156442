/*
 * Reports each frame of the settle animation to the pager's page-change listeners as page 0, minus
 * the animated translation over display height, and the translation in pixels; 192 on a 1920-pixel
 * display gives -0.1.
 */
package com.htc.AutoMotive.view;

import android.animation.ValueAnimator;

class OverscrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final OverscrollEffect manager;

    OverscrollUpdateListener(OverscrollEffect manager) {
        this.manager = manager;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        OnPageChangeListener listener;

        for (int i = 0; i < this.manager.pager.pageChangeListeners.size(); ++i) {
            this.manager.pager.setScrollState(1);
            listener = this.manager.pager.pageChangeListeners.get(i);
            listener.onPageScrolled(0, -(((Float) animation.getAnimatedValue()).floatValue() / (float) this.manager.displaySize.y), ((Float) animation.getAnimatedValue()).intValue());
        }
    }
}
