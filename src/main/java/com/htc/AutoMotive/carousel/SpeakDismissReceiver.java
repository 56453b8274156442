/*
 * When the speak-dismiss broadcast arrives while the finger-tip popup is showing, it closes the
 * popup and shows the launch speak UI. It then sends 9790 to lifeCycleHandler after 100 ms, where
 * PopupDismissSpeakListener sends it at once. With no popup showing, the broadcast does nothing.
 */
package com.htc.AutoMotive.carousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SpeakDismissReceiver extends BroadcastReceiver {

	final MainActivity activity;
	
	SpeakDismissReceiver(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
        if (activity.fingerTipPopup != null && activity.fingerTipPopup.isShowing()) {
            activity.fingerTipPopup.dismiss();
            activity.fingerTipShowing = false;
            activity.showSpeakUI("com.htc.AutoMotive.LaunchSpeak");
            activity.lifeCycleHandler.sendEmptyMessageDelayed(9790, 100L);
        }
    }
}
