package com.htc.AutoMotive.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root of the home screen. It hands touches and keys to the drag controller, which takes them
 * over while a shortcut is dragged, and hosts the floating drag view.
 */
public class DragLayer extends FrameLayout {
    private DragController dragController;
    private final int[] location = new int[2];
    private final int[] selfLocation = new int[2];

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController controller) {
        dragController = controller;
    }

    /** The view's bounds in this layer's coordinates. */
    public void getViewRectRelativeToSelf(View view, Rect rect) {
        view.getLocationInWindow(location);
        getLocationInWindow(selfLocation);
        int left = location[0] - selfLocation[0];
        int top = location[1] - selfLocation[1];
        rect.set(left, top, left + view.getWidth(), top + view.getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragController != null && dragController.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragController != null ? dragController.onTouchEvent(ev) : super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (dragController != null && dragController.handleKeyEvent(event)) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        return (dragController != null && dragController.dispatchUnhandledMove(focused, direction))
                || super.dispatchUnhandledMove(focused, direction);
    }
}
