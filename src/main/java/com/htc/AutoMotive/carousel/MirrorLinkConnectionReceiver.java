/*
 * Applies MirrorLink connection broadcasts, read from the IsConnected extra (false when missing),
 * to the activity. On disconnect it turns driving mode off before marking the link disconnected.
 * On connect it may close an open dialog first, then marks the link connected and rescales the
 * masthead if the masthead exists.
 */
package com.htc.AutoMotive.carousel;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class MirrorLinkConnectionReceiver extends BroadcastReceiver {

	final MainActivity activity;
	
	MirrorLinkConnectionReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        boolean mirrorLinkConnected = intent.getBooleanExtra("IsConnected", false);
        Log.d("CarMainActivity", "onReceive(), mirror link connected: " + mirrorLinkConnected);
        if (mirrorLinkConnected) {
        	// The dialog is closed only when the leave flag is set, the fragment and its arguments
        	// exist, the type argument is 1235, and its Dialog is actually showing.
        	// leaveDialogShown is cleared only in that case.
        	if (activity.leaveDialogShown) {
        		Log.d("CarMainActivity", "is leave dialog showing: " + activity.leaveDialogShown);
        		if (activity.dialogFragment != null){
        			Bundle bundle = activity.dialogFragment.getArguments();
        			if (bundle != null) {
        				int type = bundle.getInt("type");
        				if (type == 1235){
        					Dialog dialog = activity.dialogFragment.getDialog();
        					if (dialog != null && dialog.isShowing()) {
        						Log.d("CarMainActivity", "dismiss leave dialog");
        						activity.dialogFragment.dismiss();
        						activity.leaveDialogShown = false;
        					}
        				}
        			}
        		}
        	}
        	activity.setMirrorLinkConnected(true);
        	if (activity.mastheadView != null) {
        		activity.mastheadView.setMastheadScale(activity.mastheadScale, 4);
        	}
        } else {
        	activity.setDrivingModeEnabled(false);
        	activity.setMirrorLinkConnected(false);
        }
    }
}
