/*
 * Finishes its DrivingModeWarningActivity when a driving-mode broadcast reports that driving has
 * stopped.
 */
package com.htc.AutoMotive.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.htc.AutoMotive.carousel.DebugLog;

class DrivingModeReceiver extends BroadcastReceiver {
    final DrivingModeWarningActivity activity;

    DrivingModeReceiver(DrivingModeWarningActivity act) {
        activity = act;
    }

    @Override
    public void onReceive (Context context, Intent intent) {
    	
        boolean inDrivingMode = intent.getBooleanExtra("IsDrivingMode", false);
        
        DebugLog.debug(DrivingModeWarningActivity.logTag, "onReceive(), driving: " + inDrivingMode);

        // A missing IsDrivingMode extra counts as false and also finishes the activity; the
        // isFinishing check skips a second finish when broadcasts repeat.
        if (!inDrivingMode && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
