/*
 * Ties MainActivity's wake lock to the screen: the lock is released when the screen turns off and
 * taken again with the current charging state when it turns on.
 */
package com.htc.AutoMotive.carousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScreenStateReceiver extends BroadcastReceiver
{
	final MainActivity activity;
	
	public ScreenStateReceiver(MainActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Intents without an action are ignored.
        if (action == null) return;
        if (action.equals(Intent.ACTION_SCREEN_OFF))
        {
            Log.d("CarMainActivity", "ACTION_SCREEN_OFF");

            activity.releaseWakeLock();
        }
        else if (action.equals(Intent.ACTION_SCREEN_ON))
        {
            Log.d("CarMainActivity", "ACTION_SCREEN_ON");

            // keep the screen awake unless the disclaimer is showing while the activity is not resumed
            if (!activity.disclaimerShowing || activity.homeVisible) {
                Log.d("CarMainActivity", "disclaimer showing: " + activity.disclaimerShowing + ", resumed: " + activity.homeVisible);
                activity.acquireWakeLock(activity.chargingState);
            }
       }

    }
}
