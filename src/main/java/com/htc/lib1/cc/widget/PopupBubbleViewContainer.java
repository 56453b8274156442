/*
 * Root view of the bubble window, holding a triangle image before and after a frame that holds the
 * content. updateEnvironment shows the triangle and sets the orientation for the current expand
 * direction, and updateIndicatorOffset shifts the triangle with margins. It routes child views and
 * the background to the inner frame, dismisses the bubble on back, menu and outside touches, and
 * draws the frame before the triangles.
 */
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** @hide 
 * This class is a helper for PopupBubbleWindow. It holds the triangle views
 * and an internal container view. Any view added through
 * addView(View, LayoutParams) is placed in the container view.
 * */
class PopupBubbleViewContainer extends LinearLayout {
    final PopupBubbleWindow popupWindow;
    /**
     * Holds the caller's content and the bubble background, so the triangle areas are not painted
     * by the background.
     */
    private FrameLayout containerView = null;
    /**
     * firstView shows the triangle before the content (down and right), lastView the triangle
     * after it (up and left).
     */
    private ImageView firstView = null;
    private ImageView lastView = null;
    
    /**
     * Starts at Integer.MIN_VALUE, so the first updateEnvironment call always applies a direction.
     */
    @ViewDebug.ExportedProperty(category = "CommonControl", mapping = {
        @ViewDebug.IntToString(from = PopupBubbleWindow.EXPAND_DEFAULT, to = "EXPAND_DEFAULT"),
        @ViewDebug.IntToString(from = PopupBubbleWindow.EXPAND_DOWN, to = "EXPAND_DOWN"),
        @ViewDebug.IntToString(from = PopupBubbleWindow.EXPAND_UP, to = "EXPAND_UP"),
        @ViewDebug.IntToString(from = PopupBubbleWindow.EXPAND_LEFT, to = "EXPAND_LEFT"),
        @ViewDebug.IntToString(from = PopupBubbleWindow.EXPAND_RIGHT, to = "EXPAND_RIGHT")})
    private int previousDirection = Integer.MIN_VALUE;

    public PopupBubbleViewContainer(PopupBubbleWindow window, Context context) {
        super(context);
        popupWindow = window;

        // Lets getChildDrawingOrder reorder drawing so the triangles draw over the content frame.
        setChildrenDrawingOrderEnabled(true);
        {// create necessary components(triangle/arrow) and maintain the
         // reference.

            firstView = new ImageView(context);
            firstView.setVisibility(View.GONE);
            firstView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            lastView = new ImageView(context);
            lastView.setVisibility(View.GONE);
            lastView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            containerView = new FrameLayout(context);

            containerView.setVisibility(View.GONE);
            containerView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // The child order is relied on by getChildDrawingOrder().
            addView(firstView);
            // The children are added in the order triangle, frame, triangle; getChildDrawingOrder
            // assumes this order.
            addView(containerView);
            addView(lastView);
        }
    }

    /**
     * Add the user defined view into the container container view.
     */
    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        // Content is detached from any previous parent before it goes into the inner frame.
        if (containerView != null) {
            if (child.getParent() != null)
                ((ViewGroup) child.getParent()).removeView(child);
            containerView.addView(child, params);
        }
    }

    /**
     * Remove the view from the container view.
     */
    @Override
    public void removeView(View view) {
        if (containerView != null)
            containerView.removeView(view);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        
        // Back or menu is tracked on the first down press and dismisses the bubble on a tracked,
        // uncancelled up. The down press itself is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                KeyEvent.DispatcherState state = getKeyDispatcherState();
                if (state != null) {
                    state.startTracking(event, this);
                }
            } else {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (state != null && state.isTracking(event) && !event.isCanceled()) {
                        popupWindow.dismiss();
                        return handled;
                    }
                }
                handled = super.dispatchKeyEvent(event);
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The bubble's touch interceptor sees every event first and can consume it.
        if (popupWindow.mTouchInterceptor != null
                && popupWindow.mTouchInterceptor.onTouch(this, ev)) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Draw the container before the first triangle view.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Swaps indices 0 and 1, so the frame draws first, then firstView, then lastView. More
        // than three children throws.
        if (childCount > 3) {
            throw new RuntimeException("getChildDrawingOrder():" + childCount);
        } else {
            if (i == 0) {
                i = 1;
            } else if (i == 1) {
                i = 0;
            }
            return i;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        // A down press outside the view's bounds dismisses the bubble. So does ACTION_OUTSIDE,
        // which arrives only when the window watches outside touches (setOutsideTouchable).
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((x < this.getLeft())
                || (x > this.getRight()) || (y < this.getTop()) || (y > this.getBottom()))) {
            popupWindow.dismiss();
        } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popupWindow.dismiss();
        } else {
            handled = super.onTouchEvent(event);
        }

        return handled;
    }

    /**
     * Set the background drawable of the content view.
     */
    @Override
    public void setBackgroundDrawable(Drawable d) {
        // The background goes to the inner frame, not to this layout.
        if (containerView != null)
            containerView.setBackgroundDrawable(d);
    }

    @Override
    public Drawable getBackground() {
        Drawable d = (containerView != null) ? containerView.getBackground() : null;
        return d;
    }

    @Override
    public void sendAccessibilityEvent(int eventType) {
        // Accessibility events are sent from the content view when there is one.
        if (popupWindow.mContentView != null) {
            popupWindow.mContentView.sendAccessibilityEvent(eventType);
        } else {
            super.sendAccessibilityEvent(eventType);
        }
    }

    /**
     * <p>
     * Change the triangle indicators based on current expand direction. Called when
     * direction was changed.
     * </p>
     */
    public void updateEnvironment() {
        // Runs only when the direction changed since the last call. It hides the frame, shows the
        // matching triangle, sets the orientation, then gives the frame weight 1 so it fills what
        // the triangle leaves.
        if (popupWindow.mExpandDirection != previousDirection) {
            // Hide the container while its layout changes.
            containerView.setVisibility(View.GONE);
            // container's new orientation.
            switch (popupWindow.mExpandDirection) {

                case PopupBubbleWindow.EXPAND_UP:
                    firstView.setVisibility(View.GONE);
                    lastView.setVisibility(View.VISIBLE);
                    lastView.setBackgroundDrawable(popupWindow.mBelowTriangledDrawable);
                    if (getOrientation() != LinearLayout.VERTICAL)
                        setOrientation(LinearLayout.VERTICAL);
                    break;
                case PopupBubbleWindow.EXPAND_DOWN:
                    lastView.setVisibility(View.GONE);
                    firstView.setVisibility(View.VISIBLE);
                    firstView.setBackgroundDrawable(popupWindow.mTriangle);
                    if (getOrientation() != LinearLayout.VERTICAL)
                        setOrientation(LinearLayout.VERTICAL);
                    break;
                case PopupBubbleWindow.EXPAND_LEFT:
                    firstView.setVisibility(View.GONE);
                    lastView.setVisibility(View.VISIBLE);
                    lastView.setBackgroundDrawable(popupWindow.mExpandLeftTriangledDrawable);
                    if (getOrientation() != LinearLayout.HORIZONTAL)
                        setOrientation(LinearLayout.HORIZONTAL);
                    break;
                case PopupBubbleWindow.EXPAND_RIGHT:
                    lastView.setVisibility(View.GONE);
                    firstView.setVisibility(View.VISIBLE);
                    firstView.setBackgroundDrawable(popupWindow.mExpandRightTriangledDrawable);
                    if (getOrientation() != LinearLayout.HORIZONTAL)
                        setOrientation(LinearLayout.HORIZONTAL);
                    break;

                default:
                    break;
            }
            // We need 3 children, 2 image view, 1 view(any types), weight can
            // be applied.
            LinearLayout.LayoutParams params = (LayoutParams) containerView.getLayoutParams();
            params.weight = 1f;
            // Along the layout axis the frame's size is 0 with weight 1, and across it the frame
            // matches the parent.
            params.width = getOrientation() == LinearLayout.VERTICAL ? LinearLayout.LayoutParams.MATCH_PARENT
                    : 0;
            params.height = getOrientation() == LinearLayout.VERTICAL ? 0
                    : LinearLayout.LayoutParams.MATCH_PARENT;
            containerView.setLayoutParams(params);

            containerView.setVisibility(View.VISIBLE);
            // Recording the direction makes later calls with the same direction no-ops.
            previousDirection = popupWindow.mExpandDirection;
        }
    }

    /**
     * <p>
     * Move the triangle image with the given offset. Called when location was
     * changed or the offset was changed.
     * </p>
     */
    public void updateIndicatorOffset(int xOffset, int yOffset) {

        // The triangle gets a margin on the cross axis and the frame a negative margin on the
        // expand axis. From fixDrawingPosition only the cross-axis offset is non-zero, so the
        // frame margin is 0 and the triangle margin does the moving.
        switch (popupWindow.mExpandDirection) {
            // requires to update both of the triangle and the container views
            // to fix the space using to compute the position before.
            case PopupBubbleWindow.EXPAND_UP:
                LinearLayout.LayoutParams params = (LayoutParams) lastView.getLayoutParams();
                params.leftMargin = xOffset;
                lastView.setLayoutParams(params);

                params = (LayoutParams) containerView.getLayoutParams();
                params.bottomMargin = - yOffset;
                containerView.setLayoutParams(params);
                break;
            case PopupBubbleWindow.EXPAND_DOWN:
                params = (LayoutParams) firstView.getLayoutParams();
                params.leftMargin = xOffset;
                firstView.setLayoutParams(params);

                params = (LayoutParams) containerView.getLayoutParams();
                params.topMargin = - yOffset;
                containerView.setLayoutParams(params);
                break;

            case PopupBubbleWindow.EXPAND_LEFT:
                params = (LayoutParams) lastView.getLayoutParams();
                params.topMargin = yOffset;
                lastView.setLayoutParams(params);

                params = (LayoutParams) containerView.getLayoutParams();
                params.rightMargin = - xOffset;
                containerView.setLayoutParams(params);
                break;
            case PopupBubbleWindow.EXPAND_RIGHT:
                params = (LayoutParams) firstView.getLayoutParams();
                params.topMargin = yOffset;
                firstView.setLayoutParams(params);

                params = (LayoutParams) containerView.getLayoutParams();
                params.leftMargin = - xOffset;
                containerView.setLayoutParams(params);
                break;
            default:
                break;
        }

    }

}
