package com.htc.AutoMotive.ongoing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.htc.lib3.phonecontacts.telephony.HtcTelephonyManager;

/**
 * A one-second ticker on the creating thread's looper that reports call duration in seconds.
 */
public class CallTimer extends Handler {

	private ClearFlagRunnable ticker;

	private Context context = null;

	private TimeListener listener = null;
	private long startElapsedTime = 0;

	private long interval;
	private long nextTickTime;

	private int mode = 0;
	
	boolean running;

	public CallTimer(TimeListener listener, Context Context) {
		context = Context;
		this.listener = listener;

		ticker = new ClearFlagRunnable(this);
	}

	private void reportElapsed(long startElapsedTime) {
		if (listener != null) {
			long elapsedTime = computeDuration(startElapsedTime);
			// Milliseconds become whole seconds; 2999 ms is reported as 2.
			listener.onTimeUpdate(elapsedTime / 1000);
		}
	}

	private long computeDuration(long startElapsedTime) {
		long duration = 0;
		// Without a context the duration is counted from startElapsedTime; with one it comes from
		// telephony and falls back to 0 on any failure.
		if (context == null) {
			duration = SystemClock.elapsedRealtime() - startElapsedTime;
		} else {
			HtcTelephonyManager.getInstance();
			try {
				HtcTelephonyManager telephonyManager = HtcTelephonyManager
						.getInstance();
				if (telephonyManager != null) {
					Bundle result = telephonyManager.generalGetter(
							"getCurrentActiveCallDuration", new Bundle());
					if (result != null) {
						duration = result.getLong("duration", 0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return duration;
	}

	/**
	 * This call clears the accumulated time offset. It assumes the start time
	 * for the next interval is now.
	 */
	public void resync() {
		// Moving back one interval makes the next start() tick on the first interval boundary
		// after now.
		nextTickTime = SystemClock.uptimeMillis() - interval;
	}

	/**
	 * Sets the mode and a one-second tick interval. In mode 1 the elapsed
	 * time is reported when the timer starts.
	 * 
	 * @param mode
	 */
	public void setMode(int mode) {
		this.mode = mode;

		// The interval is set only here, so setMode must be called before start(), or the while
		// loop below never ends.
		this.interval = 1000L;
	}

	/**
	 * Start time used when the duration is computed without a context.
	 * 
	 * @param startElapsedTime
	 */
	public void setStartElapsedTime(long startElapsedTime) {
		this.startElapsedTime = startElapsedTime;
	}

	public void start() {
		if (!running) {
			running = true;

			// create ticks for the interval needed between start time and now.
			long now = SystemClock.uptimeMillis();
			long next = nextTickTime + interval;
			// Skips boundaries that are already past; with nextTickTime 0, an interval of 1000 and
			// now 3500, the tick is at 4000.
			while (now >= next) {

				next += interval;

			}

			// Posted with uptime, so it matches uptimeMillis above.
			postAtTime(ticker, next);

			nextTickTime = next;
			if (mode == 1) {
				reportElapsed(startElapsedTime);
			}
		}
	}

	public void stop() {

		removeCallbacks(ticker);
		running = false;
	}

	public void destroy() {
		Log.d("PHONE/CallTime", "destroyTimer");
		stop();
		// Dropping the listener stops later reports.
		listener = null;
	}
}
