/*
 * End listener for the release animation that also runs on cancel: it clears
 * owner.releaseAnimator, hides pressView and sets the scale to exactly 1, so even an interrupted
 * release leaves the cell unscaled.
 */
package com.htc.AutoMotive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class PressReleaseListener extends AnimatorListenerAdapter {
    final PressScaleHelper owner;
    final View target;
    final View view;

    PressReleaseListener(PressScaleHelper owner, View view, View target) {
        this.owner = owner;
        this.view = view;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.releaseAnimator = null;
        if (this.view != null) {
            this.view.setVisibility(View.INVISIBLE);
        }
        this.target.setScaleX(1.0f);
        this.target.setScaleY(1.0f);
    }
}
