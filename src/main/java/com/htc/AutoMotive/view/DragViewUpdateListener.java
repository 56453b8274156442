/*
 * Drives a DragView from a ValueAnimator, shifting its translation each frame by how far the
 * animated value moved since the previous frame.
 */
package com.htc.AutoMotive.view;

import android.animation.ValueAnimator;

class DragViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DragView dragView;

    DragViewUpdateListener(DragView dragView) {
        this.dragView = dragView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // E.g. offsetX 10 and value 25.7: deltaX is 15, offsetX becomes 25, and the translation
        // grows by 15.
        int deltaX = (int) (value - dragView.offsetX);
        int deltaY = (int) (value - dragView.offsetY);
        dragView.offsetX = dragView.offsetX + deltaX;
        dragView.offsetY = dragView.offsetY + deltaY;
        // Stops the animation once the view has been detached.
        if (this.dragView.getParent() == null) {
            valueAnimator.cancel();
            return;
        }
        this.dragView.setTranslationX(deltaX + this.dragView.getTranslationX());
        this.dragView.setTranslationY(deltaY + this.dragView.getTranslationY());
    }
}
