/*
 * Step between drop and completion: drop runs it directly or hands it to the DragObject, and it
 * reads dropAccepted and queues DropCompletionRunnable on the UI thread.
 */
package com.htc.AutoMotive.view;

import android.util.Log;

class PostDropActionRunnable implements Runnable {
    final DragController controller;

    PostDropActionRunnable(DragController dragController) {
        this.controller = dragController;
    }

    public void run() {
        Log.d("DragController", "DragObject start PostDropActionRunnable");
        this.controller.scheduleDropAction(this.controller.dragObject.dropAccepted);
    }
}
