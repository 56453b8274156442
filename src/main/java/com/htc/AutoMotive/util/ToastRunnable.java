package com.htc.AutoMotive.util;

/**
 * Posts a toast through Utils.showToast using the service's appContext, so it is meant to run on a
 * thread with a Looper.
 */
public class ToastRunnable implements Runnable {
    final SystemGestureService service;
    private String message;

    public ToastRunnable(SystemGestureService systemGestureService, String message) {
        service = systemGestureService;
        this.message = message;
    }

    @Override
    public void run() {
        Utils.showToast(service.appContext, message);
    }
}
