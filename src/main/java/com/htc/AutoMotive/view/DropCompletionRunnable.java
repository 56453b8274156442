/*
 * Final step of a drop, run on the UI thread through scheduleDropAction. An accepted drop first
 * tells the target, then the source always learns the outcome; clearing postDropAction before
 * leaveStickyMode lets that call clear the drag state and leave edit mode.
 */
package com.htc.AutoMotive.view;

import android.util.Log;

class DropCompletionRunnable implements Runnable {
    private final boolean accepted;
    final DragController controller;

    DropCompletionRunnable(DragController dragController, boolean accepted) {
        this.controller = dragController;
        this.accepted = accepted;
    }

    public void run() {
        if (this.accepted) {
            this.controller.dragObject.dropTarget.onDropCompleted(this.controller.dragObject);
        }

        Log.d("DragController", "postDropAction");
        this.controller.dragObject.source.onDropCompleted(this.controller.dragObject.dropTarget, this.controller.dragObject.dragInfo, this.accepted);
        this.controller.dispatching = false;
        this.controller.dragObject.completed = true;
        this.controller.postDropAction = null;
        this.controller.dispatching = false;
        this.controller.leaveStickyMode();
    }
}
