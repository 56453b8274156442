/*
 * Handles the confirming click on the leave dialog. It dismisses the dialog, then posts
 * LeaveDelayRunnable so that leaveCarMode runs on the main handler 150 ms later.
 */
package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;

class LeaveConfirmListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	LeaveConfirmListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DebugLog.debug("CarMainActivity", "user confirmed to leave");
		dialog.dismiss();
		activity.mainHandler.postDelayed(new LeaveDelayRunnable(this), 150L);
	}
}
