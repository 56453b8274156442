package com.htc.AutoMotive.ongoing;

/**
 * One tick of a CallTimer: it clears the running flag and starts the timer again, which reports
 * the time and schedules the next tick.
 */
class ClearFlagRunnable implements Runnable {
    final CallTimer timer;

    ClearFlagRunnable(CallTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.running = false;
        timer.start();
    }
}
