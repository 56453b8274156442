/*
 * Shifts a group of registered views down together when the pager is overscrolled on its first
 * page, then animates them back. addOverscrollView registers a view and a shared layout listener;
 * updateTopView and OverscrollLayoutListener track topView, the highest view, and topEdge, its
 * top, which together set pixelScale. onOverscroll moves every view by the scaled delta and
 * reports the offset to the page-change listeners. settle animates all of them back to zero, and
 * OverscrollAnimatorListener resets the scroll state when that ends.
 */
package com.htc.AutoMotive.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

class OverscrollEffect {
    final VerticalViewPager pager;
    private View.OnLayoutChangeListener layoutListener;
    Point displaySize;
    /**
     * The largest translation, in pixels, the views may reach; it falls back to 160 when the
     * resource lookup fails, and stays 0 with a null context.
     */
    int overscrollGap;
    int topEdge;
    /**
     * The gap divided by the height from topEdge to the display bottom, so dragging across that
     * whole height moves the views by the gap: gap 160, height 1920 and topEdge 320 give 0.1.
     */
    float pixelScale;
    View topView;
    private AnimatorSet settleAnimator;
    private ArrayList<View> views;
    private ArrayList<Animator> animators;

    public OverscrollEffect(VerticalViewPager pager) {
        this.pager = pager;
        this.views = new ArrayList();
        // Stays -1 until a top view is found.
        this.topEdge = -1;
        this.layoutListener = new OverscrollLayoutListener(this);
        Context context = pager.getContext();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    this.displaySize = new Point();
                    display.getSize(this.displaySize);
                }
            }
            Resources res = context.getResources();
            if (res != null) {
                // getIdentifier returns 0 when the dimen is missing; getDimensionPixelSize then
                // throws, which selects the 160-pixel fallback.
                int resId = res.getIdentifier("cellpager_overscroll_gap", "dimen", "com.htc");

                try {
                    this.overscrollGap = res.getDimensionPixelSize(resId);
                } catch (Exception e) {
                    Log.d(VerticalViewPager.TAG, "OverscrollableManager() exception: " + e.getMessage());
                    this.overscrollGap = 160;
                }
            } else {
                this.overscrollGap = 160;
            }
        }
    }

    private void updateTopView() {
        // Does nothing until a topView exists, which OverscrollLayoutListener sets on the first
        // layout; then picks the view with the smallest page-adjusted top.
        if (!this.views.isEmpty() && this.hasTopView()) {
            View topView = this.views.get(0);
            int minTop = this.getViewTop(topView);

            for (int i = 1; i < this.views.size(); ++i) {
                View candidate = this.views.get(i);
                int top = this.getViewTop(candidate);
                if (top < minTop) {
                    minTop = top;
                    topView = candidate;
                }
            }

            this.topView = topView;
            this.topEdge = minTop;
            this.pixelScale = (float) this.overscrollGap / (float) (displaySize.y - this.topEdge);
        }
    }

    final void onOverscroll(MotionEvent ev, float delta) {
        if (this.hasTopView()) {
            // A new pull cancels any running settle, so the views follow the finger from where
            // they are.
            if (this.settleAnimator != null && this.settleAnimator.isRunning()) {
                this.settleAnimator.cancel();
            }

            delta = delta * this.pixelScale;
            // Touches above topEdge, or any page other than 0, reset the pager's overscroll
            // distance and move nothing.
            if (ev.getY() < (float) this.topEdge || this.pager.currentItem != 0) {
                this.pager.overscrollDistance = 0;
                return;
            }

            int i;

            float topTranslationY = this.topView.getTranslationY();
            // Keeps the top view's translation between 0 and the gap: translation 40 with delta 60
            // gives delta 40 and translation 0; translation 150 with delta -20 and gap 160 would
            // reach 170, so delta becomes 0 and nothing moves.
            if (topTranslationY < delta) {
                this.pager.overscrollDistance = 0;
                delta = topTranslationY;
            } else if (topTranslationY - delta > (float) this.overscrollGap) {
                delta = 0.0F;
            }

            for (i = 0; i < this.views.size(); ++i) {
                View view = this.views.get(i);
                view.setTranslationY(view.getTranslationY() - delta);
            }

            // setScrollState(1) runs once per listener; each listener gets page 0, the offset as a
            // negative fraction of display height, and the translation in pixels, so 96 on 1920
            // gives -0.05.
            for (i = 0; i < this.pager.pageChangeListeners.size(); ++i) {
                this.pager.setScrollState(1);
                OnPageChangeListener listener = this.pager.pageChangeListeners.get(i);
                listener.onPageScrolled(0, -(this.topView.getTranslationY() / (float) this.displaySize.y), (int) this.topView.getTranslationY());
            }
        }

    }

    /**
     * Skips when nothing is pulled down; otherwise all views animate translationY to 0 together
     * over 300 ms.
     */
    final void settle() {
        if (this.topView == null) {
            return;
        }

        float translation = this.topView.getTranslationY();
        if (translation <= 0.0F) {
            return;
        }

        this.animators = new ArrayList();
        for (int i = 0; i < this.views.size(); ++i) {
            View view = this.views.get(i);
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0F});
            animator.setDuration(300L);
            this.animators.add(animator);
        }

        if (!this.animators.isEmpty()) {
            ((ValueAnimator) this.animators.get(0)).addUpdateListener(new OverscrollUpdateListener(this));
        }

        this.settleAnimator = new AnimatorSet();
        this.settleAnimator.playTogether(this.animators);
        this.settleAnimator.addListener(new OverscrollAnimatorListener(this));
        this.settleAnimator.start();
    }

    // Screen position of the view's top, shifted by the pages scrolled so far.
    private int getViewTop(View view) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        // Worked: on page 1 with height 1920, a top at 300 gives 2220 and a top at -10 gives 1909.
        return viewLocation[1] < 0 ? viewLocation[1] + this.pager.currentItem * this.displaySize.y - 1 : viewLocation[1] + this.pager.currentItem * this.displaySize.y;
    }

    private boolean hasTopView() {
        return this.topView != null;
    }

    final int getGap() {
        return this.overscrollGap;
    }

    final int getDisplayHeight() {
        return this.displaySize == null ? 0 : this.displaySize.y;
    }

    public void addOverscrollView(View view) {
        // Duplicates are ignored; each added view gets the shared layout listener, so later layout
        // moves can change topView.
        if (!this.views.contains(view)) {
            view.addOnLayoutChangeListener(this.layoutListener);
            this.views.add(view);
            this.updateTopView();
        }

    }

    public void removeOverscrollView(View view) {
        if (this.views.contains(view)) {
            view.removeOnLayoutChangeListener(this.layoutListener);
            this.views.remove(view);
            // With no views left, updateTopView does nothing and topView keeps the removed view.
            this.updateTopView();
        }

    }


}
