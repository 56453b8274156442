/*
 * Runs on the looper given to the constructor. It turns monitor status codes into changes of
 * control.isMusicReady and control.isPhoneReady, then either asks the control to check readiness
 * or posts message 31 so uiHandler refreshes and redraws the card.
 */
package com.htc.AutoMotive.ongoing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class NonUiHandler extends Handler {

	final HomeOngoingControl control;

	public NonUiHandler(HomeOngoingControl control, Looper loop) {
		super(loop);
		this.control = control;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i("HomeOngoingControl", "NonUiHandler: msg=" + msg.what);

		switch (msg.what) {
		// music status 0 to 2 fall through to the shared update of status 3
		case 0:
			// Each label below also logs when entry is higher up: code 0 logs all four labels,
			// while code 2 logs only the last two.
			Log.d("HomeOngoingControl", "MUSIC_STATUS_CONNECTED");
		case 1:
			Log.d("HomeOngoingControl", "MUSIC_STATUS_METACHANGE");
		case 2:
			Log.d("HomeOngoingControl", "MUSIC_STATUS_NEEDREFRESH");
		case 3:
			Log.d("HomeOngoingControl", "MUSIC_STATUS_NOMUSIC");
			// Both branches fetch the music info and check readiness, which has the UI thread draw the card, and ready is set true first.
			if(control.isMusicReady == false)
			{
				control.isMusicReady = true;
				control.refreshMusicInfo(msg);
				control.checkIfMonitorReady();
			}
			else
			{
				control.refreshMusicInfo(msg);
				control.checkIfMonitorReady();
			}
			break;
		// Marks music ready and goes straight to a redraw through message 31, without a readiness
		// check.
		case 5:
			control.isMusicReady = true;
			control.uiHandler
					.sendEmptyMessage(31);

			break;
		// Only clears music readiness; nothing is redrawn here.
		case 4:
			control.isMusicReady = false;
			break;
		case 6:
			if (!control.isPhoneReady) {
				control.isPhoneReady = true;
				control.checkIfMonitorReady();
			}
			else
			{
				control.checkIfMonitorReady();
			}
			break;
		// The first of these codes marks the phone ready and runs the readiness check. Later ones
		// skip the check and post message 31 for a redraw.
		case 7:
		case 8:
		case 9:
		case 16:
			if (!control.isPhoneReady) {
				control.isPhoneReady = true;
				control.checkIfMonitorReady();
			}
			else
				control.uiHandler
						.sendEmptyMessage(31);
			break;
		case 23:
			Log.d("HomeOngoingControl", "MSG_UPDATE_MUSIC_INFO");
			control.refreshMusicInfo(msg);
			// A play state of 0 or 1 counts as ready, and any other value, such as 2, as not
			// ready. Readiness is checked in every case.
			if(control.musicInfo.getPlayState() == 0)
			{
				control.isMusicReady = true;
			}
			else if(control.musicInfo.getPlayState() == 1)
			{
				control.isMusicReady = true;
			}
			else
				control.isMusicReady = false;
			control.checkIfMonitorReady();
			break;
			
		case 28:
			control.checkIfMonitorReady();
			break;
		// Unknown codes are only logged.
		default:
			Log.d("HomeOngoingControl", "NonUiHandler: Unsupported msg.what" + msg.what);
		}
	}

}
