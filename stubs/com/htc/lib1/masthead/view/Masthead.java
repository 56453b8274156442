package com.htc.lib1.masthead.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.util.Date;

/**
 * Stand-in for the HTC masthead (the weather clock at the top of the home page): it shows the
 * current time and refreshes it every minute between start and stop.
 */
public class Masthead extends TextView {
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateTime();
            long now = System.currentTimeMillis();
            postDelayed(this, 60000 - now % 60000);
        }
    };

    public Masthead(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
        updateTime();
    }

    private void updateTime() {
        setText(DateFormat.getTimeFormat(getContext()).format(new Date()));
    }

    public void start() {
        if (!started) {
            started = true;
            removeCallbacks(tick);
            tick.run();
        }
    }

    public void stop() {
        started = false;
        removeCallbacks(tick);
    }

    /** Scales the clock; the mode names the landscape layout the scale is for. */
    public void setMastheadScale(float scale, int mode) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /** Mode 2 is the compact portrait clock. */
    public void setDisplayMode(int mode) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, mode == 2 ? 48 : 64);
    }
}
