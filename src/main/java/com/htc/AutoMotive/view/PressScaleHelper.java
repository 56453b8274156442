/*
 * handleTouch schedules longPressTask on down and cancels it on up, cancel or movement past touch
 * slop, while pressDown and pressRelease toggle a pressed_overlay child or animate the cell's
 * scale. The end listeners clear pressAnimator and releaseAnimator, and releasePending turns an up
 * that arrives mid-press into a release once that animation ends. Down position, animators and
 * task are fields, so one helper follows one touch at a time.
 */
package com.htc.AutoMotive.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.htc.AutoMotive.R;

/**
 * Shows a view's pressed overlay, or scales the view down while it is pressed.
 */
public class PressScaleHelper {
    /**
     * Created with the no-arg constructor, so it is bound to the Looper of the thread that loads
     * this class; every helper posts its task here.
     */
    private static Handler handler = new Handler();
    Animator pressAnimator;
    Animator releaseAnimator;
    /**
     * Set by ACTION_UP while pressAnimator runs; PressDownListener then performs the release.
     */
    boolean releasePending = false;
    private float downX;
    private float downY;
    private Context context;
    private long longPressDelay;
    private float pressScale = 0.9f;
    private int touchSlop;
    /**
     * Posted on ACTION_DOWN after longPressDelay; removed if the finger lifts, cancels or moves
     * past touch slop first.
     */
    private DeferredLayoutRunnable longPressTask = new DeferredLayoutRunnable(this);

    public PressScaleHelper(Context context) {
        this(context, 0.9f, 0);
    }

    public PressScaleHelper(Context context, long pressDelay) {
        this(context, 0.9f, pressDelay);
    }

    public PressScaleHelper(Context context, float pressScale, long pressDelay) {
        this.pressScale = pressScale;
        this.longPressDelay = pressDelay;
        this.context = context;
        this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
    }

    final void pressDown(View cell, View pressView) {
        View pressedOverlay = cell.findViewById(R.id.pressed_overlay);
        // A cell with a pressed_overlay child only shows it, with no scaling and no change to
        // pressView.
        if (pressedOverlay != null) {
            pressedOverlay.setVisibility(View.VISIBLE);
        } else {
            // Cancelling fires each listener's onAnimationEnd, which clears the field and may show
            // pressView or run a pending release before the new press starts.
            if (this.pressAnimator != null) {
                this.pressAnimator.cancel();
                this.pressAnimator = null;
            }
            if (this.releaseAnimator != null) {
                this.releaseAnimator.cancel();
                this.releaseAnimator = null;
            }
            float diffWidth = ((float) cell.getMeasuredWidth()) - (((float) cell.getMeasuredWidth()) * this.pressScale);
            float diffHeight = ((float) cell.getMeasuredHeight()) - (((float) cell.getMeasuredHeight()) * this.pressScale);
            float targetScaleX = this.pressScale;
            float targetScaleY = this.pressScale;
            // Shrink both sides by the same number of pixels
            if (diffWidth > diffHeight) {
                // E.g. 200x100 at 0.9: diffWidth 20 and diffHeight 10, so scaleX becomes 190/200 =
                // 0.95 while scaleY stays 0.9.
                targetScaleX = (((float) cell.getMeasuredWidth()) - diffHeight) / ((float) cell.getMeasuredWidth());
            } else {
                targetScaleY = (((float) cell.getMeasuredHeight()) - diffWidth) / ((float) cell.getMeasuredHeight());
            }
            this.pressAnimator = ObjectAnimator.ofPropertyValuesHolder(cell, PropertyValuesHolder.ofFloat("scaleX", new float[]{cell.getScaleX(), targetScaleX}), PropertyValuesHolder.ofFloat("scaleY", new float[]{cell.getScaleY(), targetScaleY}));
            this.pressAnimator.setDuration(33);
            this.pressAnimator.addListener(new PressDownListener(this, pressView, cell));
            this.pressAnimator.start();
        }
    }

    final void pressRelease(View cell, View pressView) {
        View pressedOverlay = cell.findViewById(R.id.pressed_overlay);
        if (pressedOverlay != null) {
            pressedOverlay.setVisibility(View.INVISIBLE);
        } else {
            if (this.releaseAnimator != null) {
                this.releaseAnimator.cancel();
                this.releaseAnimator = null;
            }
            // Returns both scales to 1 over 67 ms; PressReleaseListener then hides pressView and
            // sets the scale exactly to 1.
            this.releaseAnimator = ObjectAnimator.ofPropertyValuesHolder(cell, PropertyValuesHolder.ofFloat("scaleX", new float[]{cell.getScaleX(), 1.0f}), PropertyValuesHolder.ofFloat("scaleY", new float[]{cell.getScaleY(), 1.0f}));
            this.releaseAnimator.setDuration(67);
            this.releaseAnimator.addListener(new PressReleaseListener(this, pressView, cell));
            this.releaseAnimator.start();
        }
    }

    public void onTouch(View target, MotionEvent ev) {
        handleTouch(target, null, ev);
    }

    /**
     * Unlike pressRelease, this snaps back with no animation; it runs on cancel, on sliding off
     * the cell and at drag start.
     */
    public void resetPress(View target, View pressView) {
        View pressedOverlay = target.findViewById(R.id.pressed_overlay);
        if (pressedOverlay != null) {
            pressedOverlay.setVisibility(View.INVISIBLE);
            return;
        }
        if (this.pressAnimator != null) {
            this.pressAnimator.cancel();
            this.pressAnimator = null;
        }
        if (this.releaseAnimator != null) {
            this.releaseAnimator.cancel();
            this.releaseAnimator = null;
        }
        // Hidden only after both cancels, since PressDownListener's end callback can make
        // pressView visible again.
        if (pressView != null) {
            pressView.setVisibility(View.INVISIBLE);
        }
        target.setScaleX(1.0f);
        target.setScaleY(1.0f);
    }

    public void handleTouch(View cell, View pressView, MotionEvent ev) {
        switch (ev.getAction()) {
            // Raw action codes: 0 down, 1 up, 2 move, 3 cancel; all other actions are ignored.
            case 0:
                this.downX = ev.getX();
                this.downY = ev.getY();
                this.longPressTask.setViews(cell, pressView);
                handler.postDelayed(this.longPressTask, this.longPressDelay);
                return;
            case 1:
                handler.removeCallbacks(this.longPressTask);
                // While the press animation still runs, the release is deferred to
                // PressDownListener, so it starts from the finished press scale.
                if (this.pressAnimator != null) {
                    this.releasePending = true;
                    return;
                } else {
                    pressRelease(cell, pressView);
                    return;
                }
            case 2:
                float curX = ev.getX();
                // Moving more than touchSlop on either axis, e.g. 9 px with a slop of 8, cancels
                // the pending task but keeps the press.
                if ((((float) Math.abs(ev.getY() - this.downY)) > ((float) this.touchSlop) || ((float) Math.abs(curX - this.downX)) > ((float) this.touchSlop))) {
                    handler.removeCallbacks(this.longPressTask);
                }
                // Treats event coordinates as local to the cell; outside 0..width or 0..height the
                // press is reset at once.
                if (ev.getX() < 0.0f || ev.getX() >= ((float) cell.getWidth()) || ev.getY() < 0.0f || ev.getY() >= ((float) cell.getHeight())) {
                    resetPress(cell, pressView);
                    return;
                }
                return;
            case 3:
                handler.removeCallbacks(this.longPressTask);
                resetPress(cell, pressView);
                return;
            default:
                return;
        }
    }
}
