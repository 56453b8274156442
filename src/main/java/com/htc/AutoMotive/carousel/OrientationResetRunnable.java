/*
 * Resets the activity's requested screen orientation to unspecified, so the system chooses the
 * orientation again.
 */
package com.htc.AutoMotive.carousel;

import android.content.pm.ActivityInfo;

class OrientationResetRunnable implements Runnable {
	
	final MainActivity activity;
	
	OrientationResetRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
