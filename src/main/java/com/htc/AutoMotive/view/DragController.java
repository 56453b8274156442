/*
 * Runs a drag-and-drop of a view from start to finish. startDrag fills a DragObject, adds a
 * half-transparent DragView to the drag layer and enters sticky mode. In sticky mode onTouchEvent
 * turns each pointer move into screen coordinates and passes it to moveDrag, which finds the drop
 * target under the finger and sends it enter, over and exit calls. On release, drop lets the
 * target or the source accept the item, then PostDropActionRunnable and DropCompletionRunnable
 * report the outcome and call leaveStickyMode, which clears the drag state and leaves edit mode.
 * While postDropAction is non-null, cancelDrag and leaveStickyMode do nothing.
 */
package com.htc.AutoMotive.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.htc.AutoMotive.carousel.MainActivity;
import com.htc.AutoMotive.shortcut.HomeShortcutControl;

import java.util.ArrayList;

public class DragController {
    public static int MODE_NONE = 0;
    public static int MODE_DRAG = 1;
    DragLayer dragLayer;
    DragObject dragObject;
    private View rootView;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private boolean dropHandled;
    /**
     * Non-null from drop until DropCompletionRunnable clears it; while set, leaveStickyMode and
     * cancelDrag return without acting.
     */
    Runnable postDropAction;
    boolean dispatching = false;
    private boolean stickyMode;
    private int scrollMode = 0;
    private boolean stickyEnabled = false;
    private int[] lastPoint = new int[2];
    private float motionX;
    private float motionY;
    private boolean scrollRequested = false;
    private boolean dragEnabled = false;
    private int dragDistance = 0;
    private boolean hasDragged = false;
    private Rect hitRect = new Rect();
    private boolean dragInProgress;
    private Rect dragRect;
    /**
     * Registration order matters: findDropTarget scans from the end, so where hit rects overlap
     * the target added last wins.
     */
    private ArrayList<DropTarget> dropTargets = new ArrayList();
    private DropTarget currentDropTarget;

    private int scaleStartY;
    private View focusView;
    private final int[] locationScratch = new int[2];
    private Handler handler;
    private final int[] locationBuf = new int[2];
    private Context context;
    private InputMethodManager inputMethodManager;
    private IBinder windowToken;
    private float targetWidth;
    private float targetHeight;
    private float scale;
    private MainActivity activity;
    private Bitmap dragBitmap;
    private int edgeWidth;
    private boolean longPressFired;
    private int topSlop;
    private int bottomSlop;
    private LongPressRunnable edgeScrollRunnable = new LongPressRunnable(this);
    private LeaveStickyModeRunnable stickyModeRunnable = new LeaveStickyModeRunnable(this);

    public DragController(MainActivity activity) {
        this.activity = activity;
        this.context = activity;
        this.handler = new Handler();
    }

    /**
     * Limits val to min through max - 1, so max is exclusive; on a 1080-pixel-wide display a raw x
     * of 1080 becomes 1079 and -5 becomes 0.
     */
    public static int clamp(int val, int min, int max) {
        if (val < min) {
            val = min;
        } else if (val >= max) {
            val = max - 1;
        }

        return val;
    }

    // Topmost accepting target under (x, y); dest receives the point relative to it.
    private DropTarget findDropTarget(int x, int y, int[] dest) {
        Rect r = this.hitRect;
        // Keeps only targets that accept drops right now, in registration order.
        ArrayList<DropTarget> targets = new ArrayList<DropTarget>(this.dropTargets.size());

        for (DropTarget target : this.dropTargets) {
            if (target.acceptsDrops()) {
                targets.add(target);
            }
        }

        // Scanning backwards makes the last-registered target win where hit rects overlap.
        for (int i = targets.size() - 1; i >= 0; --i) {
            DropTarget target = targets.get(i);
            target.getHitRect(r);
            target.getLocationOnScreen(dest);
            // getHitRect is in the parent's coordinates; shifting by screen position minus left
            // and top moves it into screen coordinates to match x and y.
            r.offset(dest[0] - target.getLeft(), dest[1] - target.getTop());
            if (r.contains(x, y)) {
                // Converts the point to target-relative: a target whose screen origin is (100,
                // 200) hit at (150, 260) gives (50, 60).
                dest[0] = x - dest[0];
                dest[1] = y - dest[1];
                return target;
            }
        }

        // With no hit, dest still holds the screen location of the last target tried, or is
        // untouched when no target accepts drops.
        return null;
    }

    private void moveDrag(int x, int y) {
        // Moves are ignored until startDrag sets dragInProgress, and again once drop or cancelDrag
        // clears it.
        if (this.dragInProgress) {
            if (this.dragObject.dragView != null) {
                DragView dragView = this.dragObject.dragView;
                if (this.dispatching) {
                    this.updateDragScale(dragView, x, y);
                }

                dragView.moveTo(x, y);
            }

            DropTarget target = this.findDropTarget(x, y, this.locationBuf);
            if (target != null) {
                this.dragObject.dropX = this.locationBuf[0];
                this.dragObject.dropY = this.locationBuf[1];
                this.dragObject.dropTarget = target;
                // Entering a new target first notifies the old one through onDragExit, then the new
                // one through onDragEnter.
                if (!target.equals(this.currentDropTarget)) {
                    if (this.currentDropTarget != null) {
                        this.currentDropTarget.onDragExit(this.dragObject);
                    }

                    target.onDragEnter(this.dragObject);
                }

                // onDragOver is sent on every move over a target, including right after
                // onDragEnter.
                target.onDragOver(this.dragObject);
            } else if (this.currentDropTarget != null) {
                this.currentDropTarget.onDragExit(this.dragObject);
            }

            // Stored even when null, so leaving every target sends onDragExit once rather than on
            // each later move.
            this.currentDropTarget = target;
            // Adds the straight-line length of this step to the running path length, truncated to
            // int; a move from (0, 0) to (3, 4) adds 5.
            this.dragDistance = (int) ((double) this.dragDistance + Math.sqrt(Math.pow((double) (this.lastPoint[0] - x), 2.0D) + Math.pow((double) (this.lastPoint[1] - y), 2.0D)));
            this.lastPoint[0] = x;
            this.lastPoint[1] = y;
            // Edge checks run only after setStickyEnabled(true); otherwise inEdge is false and any
            // pending timer is removed below.
            boolean inEdge = this.stickyEnabled ? this.isInEdge(y) : false;
            if (inEdge) {
                // longPressFired keeps one timer per visit to the top or bottom band: staying
                // there one second calls leaveStickyMode, and moving out first cancels it.
                if (!this.longPressFired) {
                    Log.d("DragController", "post cancel runnable");
                    this.handler.postDelayed(this.stickyModeRunnable, 1000L);
                    this.longPressFired = true;
                }
            } else if (this.longPressFired) {
                Log.d("DragController", "remove cancel runnable");
                this.handler.removeCallbacks(this.stickyModeRunnable);
                this.longPressFired = false;
            }

        }
    }

    /**
     * Computes a base scale once, fitting the longer measured side to targetWidth or targetHeight
     * and capping it at 1, then grows it toward 1 as y nears the touch-down y. With base 0.5,
     * scaleStartY 100, motionY 300 and y 200, alpha is 0.5 and the factor 0.75.
     */
    private void updateDragScale(View dragView, int x, int y) {
        if (this.scale <= 0.0F) {
            int w = dragView.getMeasuredWidth();
            int h = dragView.getMeasuredHeight();
            if (w != 0 && h != 0) {
                if (w >= h) {
                    this.scale = this.targetWidth / (float) w;
                } else {
                    this.scale = this.targetHeight / (float) h;
                }

                this.scale = Math.min(this.scale, 1.0F);
            } else {
                // An unmeasured view leaves scale unset, so the next move tries again.
                return;
            }
        }

        float alpha = 0.0F;
        // For y at most scaleStartY alpha stays 0 and the view keeps the base scale; for y at
        // least motionY it is 1, full size.
        if (y > this.scaleStartY) {
            if (y >= this.motionY) {
                alpha = 1.0F;
            } else {
                alpha = (float) (y - this.scaleStartY) / (this.motionY - (float) this.scaleStartY);
            }
        }

        float scaleFactor = this.scale + alpha * (1.0F - this.scale);
        dragView.setScaleX(scaleFactor);
        dragView.setScaleY(scaleFactor);
    }

    /**
     * Hit-tests the release point, lets the target take the item when willAcceptDrop allows,
     * otherwise hands it back to the source's acceptDrop, and returns whether the target took it.
     */
    private boolean drop(float x, float y) {
        DropTarget target = this.findDropTarget((int) x, (int) y, this.locationBuf);
        this.dragObject.dropX = this.locationBuf[0];
        this.dragObject.dropY = this.locationBuf[1];
        this.dragObject.dropTarget = target;
        boolean accepted = false;
        if (target != null) {
            Log.d("DragController", String.format("drop at (%f,%f), dropTarget:%s", x, y, target.toString()));
            target.onDragExit(this.dragObject);
            this.dragInProgress = false;
            // onDragExit is sent first as a leave notice; willAcceptDrop then decides whether the drop
            // lands.
            if (target.willAcceptDrop(this.dragObject)) {
                Log.d("DragController", String.format("drop() - dropTarget(%s).onDrop()", target.toString()));
                this.dragObject.dropAccepted = true;
                // dropHandled records whether the receiver takes over starting the completion
                // step.
                this.dropHandled = target.acceptDrop(this.dragObject);
            } else {
                this.dragObject.dropAccepted = false;
                this.dropHandled = this.dragObject.source.acceptDrop(this.dragObject);
            }
        } else {
            Log.d("DragController", "dropTarget = null");
            this.dragObject.dropAccepted = false;
            this.dropHandled = this.dragObject.source.acceptDrop(this.dragObject);
        }

        accepted = this.dragObject.dropAccepted;
        // A handled drop gives the runnable to the DragObject to start later; otherwise it runs
        // now and reaches DropCompletionRunnable through scheduleDropAction. Either way
        // postDropAction stays set until that runnable clears it.
        this.postDropAction = new PostDropActionRunnable(this);
        if (this.dropHandled) {
            this.dragObject.setPostDropAction(this.postDropAction);
        } else {
            this.postDropAction.run();
        }

        return accepted;
    }

    /**
     * True inside the top or bottom band; with a view height of 800 and bottomSlop 50, any y above
     * 750 counts.
     */
    private boolean isInEdge(int y) {
        return y < this.topSlop || y > this.rootView.getHeight() - this.bottomSlop;
    }

    /**
     * runOnUiThread runs at once when already on the UI thread and posts otherwise, so the
     * completion callbacks run on the UI thread.
     */
    void scheduleDropAction(boolean accepted) {
        this.activity.runOnUiThread(new DropCompletionRunnable(this, accepted));
    }

    /**
     * Refreshed on each ACTION_DOWN; its width and height bound the clamped touch coordinates.
     */
    private void updateDisplayMetrics() {
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(this.displayMetrics);
    }

    /**
     * Once set, onTouchEvent handles events and handleKeyEvent reports keys as consumed until
     * leaveStickyMode clears it.
     */
    public void enterStickyMode() {
        this.stickyMode = true;
        this.activity.enterEditMode();
    }

    void setDragBitmap(Bitmap dragBitmap) {
        this.dragBitmap = dragBitmap;
    }

    /**
     * Relies on motionX and motionY from the preceding ACTION_DOWN, which fix where the view is
     * grabbed.
     */
    public void startDrag(View v, Object dragInfo, Rect dragRect, DragSource source, boolean shouldHaptic, Bitmap dragBitmap) {
        if (dragRect == null) {
            dragRect = new Rect();
        }

        // Fills dragRect with v's bounds relative to the drag layer, overwriting any rect passed
        // in.
        this.activity.getDragLayer().getViewRectRelativeToSelf(v, dragRect);
        if (this.inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        this.inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0);
        // The registration offset keeps the grabbed point under the finger: a touch at (300, 500)
        // on a view whose rect starts at (250, 450) gives (50, 50).
        int registrationX = (int) (this.motionX - dragRect.left);
        int registrationY = (int) (this.motionY - dragRect.top);
        Log.d("DragController", "startDrag: motion = " + this.motionX + " " + this.motionY);
        Log.d("DragController", "startDrag: bounds = " + dragRect.left + " " + dragRect.top);
        this.dragInProgress = true;
        if (this.dragObject == null) {
            this.dragObject = new DragObject();
        }

        // indexOf gives -1 when dragInfo is not in the shortcut list, and cancelDrag then sends no
        // reorder message.
        this.dragObject.dragItemIndex = HomeShortcutControl.shortcutList.indexOf(dragInfo);
        // Drag, drop and origin indices start equal; cancelDrag treats any later difference
        // between dragItemIndex and dropItemIndex as a move.
        this.dragObject.dropItemIndex = this.dragObject.dragItemIndex;
        this.dragObject.originIndex = this.dragObject.dragItemIndex;
        this.dragObject.handler = this.activity.getMainHandler();
        this.dragObject.offsetX = registrationX;
        this.dragObject.offsetY = registrationY;
        this.dragObject.dragInfo = dragInfo;
        this.dragObject.source = source;
        this.dragRect = dragRect;
        // The drag layer must be set before addView below uses it.
        this.setDragLayer(this.activity.getDragLayer());
        this.enterStickyMode();
        DragView dragView;
        if (dragBitmap != null) {
            dragView = new DragView(this.activity, dragBitmap, registrationX, registrationY, dragRect);
        } else {
            dragView = new DragView(this.activity, v, registrationX, registrationY, dragRect);
        }

        this.dragObject.dragView = dragView;
        this.dragObject.dragView.setAlpha(0.5F);
        if (shouldHaptic) {
            dragView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }

        // Hides the source view while its copy follows the finger.
        v.setAlpha(0.0F);
        this.dragLayer.addView(dragView);
        dragView.show((int) this.motionX, (int) this.motionY);
    }

    public void setDragLayer(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
        this.rootView = dragLayer;
    }

    /**
     * Null and already-registered targets are ignored.
     */
    public void addDropTarget(DropTarget target) {
        if (target != null && !this.dropTargets.contains(target)) {
            this.dropTargets.add(target);
        }

    }

    void setStickyEnabled(boolean stickyEnabled) {
        this.stickyEnabled = stickyEnabled;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return this.stickyMode;
    }

    /**
     * Action codes: 0 down, 1 up, 3 cancel. A second pointer cancels the drag, and other actions
     * return dragInProgress.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.updateDisplayMetrics();
        }

        boolean result = false;
        int screenX = clamp((int) ev.getRawX(), 0, this.displayMetrics.widthPixels);
        int screenY = clamp((int) ev.getRawY(), 0, this.displayMetrics.heightPixels);
        if (ev.getPointerCount() > 1) {
            this.cancelDrag();
        } else {
            switch (action) {
                case 0:
                    this.motionX = (float) screenX;
                    this.motionY = (float) screenY;
                    this.currentDropTarget = null;
                    break;
                case 1:
                    if (this.dragInProgress) {
                        result = this.drop((float) screenX, (float) screenY);
                        Log.d("DragController", "Intercept.MotionEvent.UP drop:" + result);
                        // The release is reported as consumed whatever drop returned.
                        result = true;
                        return result;
                    }
                    break;
                case 3:
                    this.cancelDrag();
            }

            result = this.dragInProgress;
        }

        return result;
    }

    public boolean dispatchUnhandledMove(View focused, int direction) {
        return this.focusView != null && this.focusView.dispatchUnhandledMove(focused, direction);
    }

    protected void clearDragState() {
        if (this.dragObject != null && this.dragObject.dragView != null) {
            DragView v = this.dragObject.dragView;
            // Removal is posted to the drag layer's queue rather than done now.
            this.dragLayer.post(new RemoveViewRunnable(this, v));
            this.dragObject.dragView = null;
        }

        this.dragObject = null;
        this.currentDropTarget = null;
        this.setDragBitmap((Bitmap) null);
    }

    public void removeDropTarget(DropTarget target) {
        this.dropTargets.remove(target);
    }

    /**
     * Only handles touches in sticky mode. The pointer is moved into screen coordinates, as in
     * the intercept path, to match the drop targets' screen rects.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.stickyMode) {
            int pointerId = ev.getPointerId(ev.getActionIndex());
            int action = ev.getActionMasked();
            boolean consumed = false;
            int pointerIndex = ev.findPointerIndex(pointerId);
            // Adding rawX - getX() shifts the pointer from view to screen coordinates.
            int dragWindowX = clamp((int) (ev.getX(pointerIndex) + ev.getRawX() - ev.getX()), 0, this.displayMetrics.widthPixels);
            int dragWindowY = clamp((int) (ev.getY(pointerIndex) + ev.getRawY() - ev.getY()), 0, this.displayMetrics.heightPixels);
            // Masked actions: 0 down, 1 up, 2 move, 3 cancel, 6 a secondary pointer up.
            switch (action) {
                case 0:
                    this.motionX = (float) dragWindowX;
                    this.motionY = (float) dragWindowY;
                    // A touch near the left or right edge schedules the edge runnable.
                    if (dragWindowX >= this.edgeWidth && dragWindowX <= this.rootView.getWidth() - this.edgeWidth) {
                        // scrollMode records whether the touch landed inside a side band.
                        this.scrollMode = 0;
                    } else {
                        this.scrollMode = 1;
                        this.handler.postDelayed(this.edgeScrollRunnable, 600L);
                    }

                    this.scrollRequested = false;
                    break;
                case 1:
                case 6:
                    // Any release removes the side-edge timer.
                    this.handler.removeCallbacks(this.edgeScrollRunnable);
                    if (this.dragInProgress) {
                        Log.d("DragController", "MotionEvent.UP drop:" + this.drop((float) dragWindowX, (float) dragWindowY));
                        break;
                    }
                    // A release without a drag returns false; every other action returns true.
                    return consumed;
                case 2:
                    this.moveDrag(dragWindowX, dragWindowY);
                    break;
                case 3:
                    this.cancelDrag();
                    break;
                default:
                    break;
            }

            consumed = true;
            return consumed;
        } else {
            return false;
        }
    }

    /**
     * Acts only while a drag runs and no drop completion is pending.
     */
    public void cancelDrag() {
        Log.d("DragController", "cancelDrag:" + this.dragInProgress);
        if (this.dragInProgress && this.postDropAction == null) {
            if (this.dragObject != null) {
                this.dragObject.cancelled = true;
            }

            if (this.currentDropTarget != null) {
                this.currentDropTarget.onDragExit(this.dragObject);
            }

            if (this.dragObject != null) {
                // A changed index reports the move to the main handler with the from and to
                // indices; dragItemIndex is set to -1 first, so a later cancel of the same
                // DragObject cannot send it again.
                if (this.dragObject.dragItemIndex != this.dragObject.dropItemIndex && this.dragObject.dragItemIndex != -1) {
                    Message message = this.dragObject.handler.obtainMessage(9794);
                    message.arg1 = this.dragObject.dragItemIndex;
                    message.arg2 = this.dragObject.dropItemIndex;
                    this.dragObject.dragItemIndex = -1;
                    message.obj = this.dragObject;
                    Log.d("DragController", "onDrop drag item index = " + message.arg1);
                    Log.d("DragController", "onDrop drop item index = " + message.arg2);
                    this.dragObject.handler.sendMessage(message);
                }
            }

            if (this.dragObject != null && this.dragObject.source != null) {
                this.dragObject.source.onDragEnd(this.dragObject.source);
            }

            // stickyMode is still set here, so leaveStickyMode below does the cleanup.
            this.dragInProgress = false;
            this.leaveStickyMode();
        }

    }

    /**
     * Deferred while a drop completion is pending; DropCompletionRunnable clears postDropAction
     * and calls this again.
     */
    public void leaveStickyMode() {
        if (this.postDropAction != null) {
            Log.d("DragController", "leaveStickyMode: m_PostDropActionRunnable are still undergoing - stay");
        } else {
            Log.d("DragController", "leaveStickyMode:" + this.stickyMode);
            if (this.stickyMode) {
                // Clearing stickyMode before cancelDrag makes cancelDrag's own call back into this
                // method return at the stickyMode check.
                this.stickyMode = false;
                if (this.dragInProgress) {
                    this.cancelDrag();
                }

                this.setStickyEnabled(false);
                this.clearDragState();
                this.activity.exitEditMode();
                this.dragObject = null;
            }
        }

    }
}
