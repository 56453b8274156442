package com.htc.AutoMotive.view;

import android.os.Handler;

/**
 * The state of one drag: the floating view, what is dragged, where it came from and where it may
 * land. The indexes are positions in HomeShortcutControl.shortcutList.
 */
public class DragObject {
    public DragView dragView;
    public Object dragInfo;
    public DragSource source;
    public DropTarget dropTarget;
    public Handler handler;
    public int offsetX;
    public int offsetY;
    public int dropX;
    public int dropY;
    public boolean dropAccepted;
    public boolean cancelled;
    public boolean completed;
    /** Where the dragged item sits now; it follows each reorder while hovering. */
    public int dragItemIndex = -1;
    /** The position the item would land on. */
    public int dropItemIndex = -1;
    /** Where the item was when the drag started. */
    public int originIndex = -1;
    /** -1 when the item did not land in a cell, so every page is laid out again. */
    public int dropCell = 0;
    Runnable postDropAction;

    /**
     * A target that handled the drop itself hands back the completion here; it runs on the
     * handler after the messages the target queued.
     */
    public void setPostDropAction(Runnable action) {
        postDropAction = action;
        handler.post(action);
    }
}
