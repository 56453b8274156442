/*
 * Passes each touch on the ongoing panel to the press-scale helper, then lets normal touch
 * handling continue.
 */
package com.htc.AutoMotive.ongoing;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final HomeOngoingControl owner;

    TouchListener(HomeOngoingControl owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.pressScaleHelper.onTouch(v, event);
        // Returning false leaves the event unconsumed, so the view still handles it and click
        // events still fire.
        return false;
    }
}
