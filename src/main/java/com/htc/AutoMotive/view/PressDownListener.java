/*
 * End listener for the press animation that also runs when the animation is cancelled. It clears
 * owner.pressAnimator so later ups release directly, shows pressView, and performs any release
 * that ACTION_UP deferred through releasePending.
 */
package com.htc.AutoMotive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PressDownListener extends AnimatorListenerAdapter {
    final PressScaleHelper owner;
    final View target;
    final View view;

    PressDownListener(PressScaleHelper owner, View view, View target) {
        this.owner = owner;
        this.view = view;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.pressAnimator = null;
        if (this.view != null) {
            this.view.setVisibility(View.VISIBLE);
        }
        if (this.owner.releasePending) {
            this.owner.releasePending = false;
            this.owner.pressRelease(this.target, this.view);
        }
    }
}
