/*
 * Applies view changes on the control from the thread whose looper was current when it was built.
 * It switches between the music and phone views and refreshes the music time or album art. It also
 * handles message 31, which NonUiHandler posts to refresh and redraw the card.
 */
package com.htc.AutoMotive.ongoing;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class UiHandler extends Handler {
	final HomeOngoingControl control;
	
	UiHandler(HomeOngoingControl control) {
		this.control = control;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Log.i("HomeOngoingControl", "mUiHandler: msg=" + msg.what);
		switch (msg.what) {
		case 21:
			control.showMusicView();

			break;
		case 24:
			control.showPhoneView();

			break;
		case 26:
			// The music time is refreshed only while the music view is showing; a tick in any
			// other view is dropped.
			if (control.currentShowingView.equals("MUSIC")) {
				control.refreshMusicTime();

			}
			break;
		case 30:
			// A null musicInfo skips the update, while a null albumArt is passed on to the image
			// view.
			if (control.musicInfo != null) {
				control.albumImage.setImageBitmap(control.musicInfo.albumArt);

			}
			break;
		case 31:
			 // msg is passed on as it is; the card shows what was fetched.
			 control.refreshMusicInfo(msg);
			 control.updateView(msg);
			 break;
		default:
			Log.d("HomeOngoingControl", "mUiHandler: Unsupported msg.what" + msg.what);
		}
	}
}
