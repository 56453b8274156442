/*
 * Releases the control's music monitor only when it exists and its service is connected; in any
 * other case it only logs.
 */
package com.htc.AutoMotive.ongoing;

import android.util.Log;

class MusicMonitorDisconnectTask implements Runnable {
	final HomeOngoingControl control;
	
	MusicMonitorDisconnectTask(HomeOngoingControl control) {
		this.control = control;
	}
	
	@Override
	public void run() {
		if (control.musicMonitor != null && control.musicMonitor.isServiceConnected()) {
			control.musicMonitor.release();
		}
		else
			Log.d("HomeOngoingControl", "disconnectMusicMonitor: monitor == null");
	}
}
