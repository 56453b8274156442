/*
 * Click listener that leaves emergency mode through the activity and then closes it.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;
import android.view.View;

class EmergencyExitEcmListener implements View.OnClickListener
{
    final EmergencyModeActivity activity;

    EmergencyExitEcmListener(EmergencyModeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.i("EmergencyModeActivity", "onExitECMClickListener onClick()");
        // exit ecm mode and finishing the activity
        activity.exitEmergencyMode();
        // Runs after exitEmergencyMode so the mode is left before the activity finishes.
        activity.finish();
    }
}
