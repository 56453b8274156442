/*
 * DragController posts it 600 ms after a touch lands in a side edge band.
 */
package com.htc.AutoMotive.view;

class LongPressRunnable implements Runnable {
    final DragController controller;

    LongPressRunnable(DragController dragController) {
        this.controller = dragController;
    }

    public void run() {
    }
}
