/*
 * Applies the IsDrivingMode extra from a broadcast to the activity's driving mode. If the extra is
 * missing it reads false, so driving mode is turned off.
 */
package com.htc.AutoMotive.carousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DrivingModeReceiver extends BroadcastReceiver {

	final MainActivity activity;
	
	DrivingModeReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        boolean driving = intent.getBooleanExtra("IsDrivingMode", false);
        Log.d("CarMainActivity", "onReceive(), driving: " + driving);
        activity.setDrivingModeEnabled(driving);
    }
}
