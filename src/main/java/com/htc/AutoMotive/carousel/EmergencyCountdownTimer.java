/*
 * Counts down and rewrites the emergency status text on each tick with the remaining time, then
 * closes the activity when time runs out.
 */
package com.htc.AutoMotive.carousel;

import android.os.CountDownTimer;
import android.util.Log;

import com.htc.AutoMotive.R;

import java.text.SimpleDateFormat;
import java.util.Date;

class EmergencyCountdownTimer extends CountDownTimer {
	
	final SimpleDateFormat timeFormat;
	final EmergencyModeActivity activity;
	
	/**
	 * The parameter named seconds is passed as CountDownTimer's millisInFuture, so it is a count
	 * of milliseconds.
	 */
	EmergencyCountdownTimer(EmergencyModeActivity activity, long seconds, long interval, SimpleDateFormat timeFormat) {
		super(seconds, interval);
		this.activity = activity;
		this.timeFormat = timeFormat;
	}

	@Override
	public void onFinish() {
		Log.i("EmergencyModeActivity", "CountDownTimer onFinish()");
		// Writes 00:00 explicitly because the last tick fires before zero and would otherwise
		// leave a nonzero time showing.
		activity.statusDetail.setText(activity.context.getResources().getString(R.string.emergency_mode_msg, "00:00"));
		activity.finish();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The remaining milliseconds are formatted as an instant after the epoch in the format's
		// time zone. For example, 65000 under "mm:ss" gives 01:05.
		Date date = new Date(millisUntilFinished);            
		activity.statusDetail.setText(activity.context.getResources().getString(R.string.emergency_mode_msg, timeFormat.format(date)));
	}
}
