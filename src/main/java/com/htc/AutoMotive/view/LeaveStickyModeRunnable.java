/*
 * DragController posts it after one second inside a top or bottom edge band to leave sticky mode.
 */
package com.htc.AutoMotive.view;

class LeaveStickyModeRunnable implements Runnable {
    final DragController controller;

    LeaveStickyModeRunnable(DragController dragController) {
        this.controller = dragController;
    }

    public void run() {
        this.controller.leaveStickyMode();
    }
}
