/*
 * Holds a drag view and a target view so that a later run() passes both to the owning
 * PressScaleHelper's pressDown. setViews must be called first, or both values are null.
 */
package com.htc.AutoMotive.view;

import android.view.View;

class DeferredLayoutRunnable implements Runnable {
    private View dragView;
    private View targetView;
    final PressScaleHelper owner;
    
    DeferredLayoutRunnable(PressScaleHelper helper) {
        owner = helper;
    }
    public void setViews(View dragView, View targetView) {
        this.dragView = dragView;
        this.targetView = targetView;
    }
    
    @Override
    public void run() {
        owner.pressDown(dragView, targetView);
    }
}
