/*
 * Click listener that logs and finishes the emergency-mode activity; unlike the exit listener
 * below, it does not call exitEmergencyMode first.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;
import android.view.View;

class ActionBarBackListener implements View.OnClickListener
{
    final EmergencyModeActivity activity;

    ActionBarBackListener(EmergencyModeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Log.i("EmergencyModeActivity", "action bar back click()");
        // finishing the activity
        activity.finish();
    }
}
