/*
 * Puts the pager back in scroll state 0 when the settle animation ends or is cancelled, so the
 * state 1 set during overscroll does not persist.
 */
package com.htc.AutoMotive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class OverscrollAnimatorListener extends AnimatorListenerAdapter {
    final OverscrollEffect manager;

    OverscrollAnimatorListener(OverscrollEffect manager) {
        this.manager = manager;
    }

    public void onAnimationCancel(Animator animator) {
        this.manager.pager.setScrollState(0);
        super.onAnimationCancel(animator);
    }

    public void onAnimationEnd(Animator animator) {
        this.manager.pager.setScrollState(0);
        super.onAnimationEnd(animator);
    }
}
