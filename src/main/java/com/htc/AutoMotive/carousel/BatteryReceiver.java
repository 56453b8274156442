/*
 * Tracks whether the device is on external power from battery-change broadcasts and stores it in
 * activity.chargingState. EXTRA_PLUGGED is 0 when running on battery, so any non-zero plug type
 * counts as charging. The wake lock call runs only when the disclaimer is not showing or the home
 * screen is visible.
 */
package com.htc.AutoMotive.carousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {
	
	final MainActivity activity;
	
	BatteryReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.debug("CarMainActivity", "BatteryReceiver action = " + action);
        if (action != null && action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            activity.chargingState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
            if (!activity.disclaimerShowing || activity.homeVisible) {
            	activity.acquireWakeLock(activity.chargingState);
            }
        }    
    }
}
