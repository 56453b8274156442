/*
 * Cleans up after the masthead animation. When it ends, the masthead is hidden and its alpha and
 * translation are reset, so a later show starts from full opacity at its resting position.
 * wasHomeVisible is set to true. An Animator also calls onAnimationEnd after a cancel, so the same
 * reset runs then.
 */
package com.htc.AutoMotive.carousel;

import android.animation.Animator;
import android.view.View;

class MastheadAnimatorListener implements Animator.AnimatorListener {

	final MainActivity activity;
	
    MastheadAnimatorListener(MainActivity activity) {
		this.activity = activity;
    }
    
    @Override
    public void onAnimationCancel(Animator animator) {
    	// do nothing
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.mastheadView.setVisibility(View.INVISIBLE);
        activity.mastheadView.setAlpha(1f);
        activity.mastheadView.setTranslationY(0f);
        activity.wasHomeVisible = true;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    	// do nothing
    }

    @Override
    public void onAnimationStart(Animator animator) {
    	// do nothing
    }
}
