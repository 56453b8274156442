/*
 * Takes a drag view out of the controller's drag layer; clearDragState posts it, so the removal
 * runs later on the layer's queue.
 */
package com.htc.AutoMotive.view;

class RemoveViewRunnable implements Runnable {
    private final DragView dragView;
    final DragController controller;

    RemoveViewRunnable(DragController dragController, DragView view) {
        this.controller = dragController;
        this.dragView = view;
    }

    public void run() {
        this.controller.dragLayer.removeView(this.dragView);
    }
}
