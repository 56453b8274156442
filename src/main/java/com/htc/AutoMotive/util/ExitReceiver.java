/*
 * On the exit-car-mode broadcast, dismisses the activity's warning dialog if it is showing, then
 * finishes DrivingModeWarningActivity.
 */
package com.htc.AutoMotive.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver extends BroadcastReceiver {
    final DrivingModeWarningActivity activity;

    ExitReceiver(DrivingModeWarningActivity act) {
        activity = act;
    }

    @Override
    public void onReceive (Context context, Intent intent) {
        // getDialog is null until the fragment has been shown, so it is checked before isShowing.
        if ((activity.warningDialog != null) && (activity.warningDialog.getDialog() != null) &&
        		activity.warningDialog.getDialog().isShowing()) {
        
            activity.warningDialog.dismiss();
        }
        activity.finish();
    }
}
