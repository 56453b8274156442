/*
 * Keeps OverscrollEffect's top view in step with layout: the first view laid out becomes topView,
 * and later a view whose top moved above topEdge replaces it. Each change recomputes pixelScale as
 * gap over the height below topEdge, using the parent-relative top.
 */
package com.htc.AutoMotive.view;

import android.view.View;

class OverscrollLayoutListener implements View.OnLayoutChangeListener {
    final OverscrollEffect manager;

    OverscrollLayoutListener(OverscrollEffect manager) {
        this.manager = manager;
    }

    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (this.manager.topView == null) {
            this.manager.topEdge = top;
            this.manager.topView = v;
            this.manager.pixelScale = (float) this.manager.overscrollGap / (float) (this.manager.displaySize.y - this.manager.topEdge);
        } else if (top != oldTop && top < this.manager.topEdge) {
            this.manager.topEdge = top;
            this.manager.topView = v;
            this.manager.pixelScale = (float) this.manager.overscrollGap / (float) (this.manager.displaySize.y - this.manager.topEdge);
        }

    }
}
