package com.htc.AutoMotive.ongoing;

/**
 * Receives the elapsed call time from a CallTimer.
 */
public interface TimeListener {
    void onTimeUpdate(long secondsElapsed);
}
