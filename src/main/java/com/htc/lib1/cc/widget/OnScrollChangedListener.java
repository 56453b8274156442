/*
 * Re-runs body and triangle placement for a showing drop-down bubble whenever its anchor's view
 * tree scrolls, then pushes the new body position through update.
 */
package com.htc.lib1.cc.widget;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Re-positions the bubble when the anchor's view tree scrolls.
 */
class OnScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    final PopupBubbleWindow popupWindow;

    OnScrollChangedListener(PopupBubbleWindow window) {
        popupWindow = window;
    }

    @Override
    public void onScrollChanged() {
        // The anchor comes from the bubble's weak reference, so a collected anchor ends the work
        // here.
        View anchor = popupWindow.mAnchor != null ? (View) popupWindow.mAnchor.get() : null;

        if (anchor == null) {
            return;
        }

        if (popupWindow.mPopupView == null) {
            return;
        }

        // Both layouts stay null for bubbles shown with showAtLocation, so those are skipped.
        if (popupWindow.dropdownLayout == null || popupWindow.triangleLayout == null) {
            return;
        }

        popupWindow.findDropDownPosition(anchor, popupWindow.dropdownLayout, popupWindow.mAnchorXoff,
                popupWindow.mAnchorYoff);
        popupWindow.findTrianglePosition(anchor, popupWindow.triangleLayout, popupWindow.mAnchorXoff,
                popupWindow.mAnchorYoff);
        // Passing -1 for both sizes keeps the current size and changes only the position.
        popupWindow.update(popupWindow.dropdownLayout.x, popupWindow.dropdownLayout.y, -1, -1);
    }

}
