/*
 * Receives the elapsed call time in whole seconds from the call timer, logs it, and hands it to
 * the control for display.
 */
package com.htc.AutoMotive.ongoing;

import android.util.Log;

class HomeCallTimeListener implements TimeListener {
	final HomeOngoingControl control;
	
	HomeCallTimeListener(HomeOngoingControl control) {
		this.control = control;
	}
	
	@Override
	public void onTimeUpdate(long timeElapsed) {
		Log.d("HomeOngoingControl", "onTickForCallTimeElapsed, timeElapsed = " + timeElapsed);

		control.showElapsedTime(timeElapsed);
	}
}
