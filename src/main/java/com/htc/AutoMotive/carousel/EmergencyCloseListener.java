/*
 * Click listener that logs and finishes the emergency-mode activity, without calling
 * exitEmergencyMode as the exit listener does.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;
import android.view.View;

class EmergencyCloseListener implements View.OnClickListener
{
    final EmergencyModeActivity activity;

    EmergencyCloseListener(EmergencyModeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.i("EmergencyModeActivity", "onCloseClickListener onClick()");
        // finishing the activity
        activity.finish();
    }
}
