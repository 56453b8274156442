/*
 * Runs the activity's leaveCarMode through the listener that posted it.
 */
package com.htc.AutoMotive.carousel;

class LeaveDelayRunnable implements Runnable {
	
	final LeaveConfirmListener listener;
	
	LeaveDelayRunnable(LeaveConfirmListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.leaveCarMode();
	}
}
