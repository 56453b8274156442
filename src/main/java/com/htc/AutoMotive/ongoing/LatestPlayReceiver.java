/*
 * Watches the music play-state broadcast and records music as the latest played source, both in a
 * static field and in preferences. If the control is resumed, it also connects the music monitor.
 */
package com.htc.AutoMotive.ongoing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.htc.AutoMotive.setting.settingitem.PreferenceHelper;

class LatestPlayReceiver extends BroadcastReceiver {

	final HomeOngoingControl control;
	
	LatestPlayReceiver(HomeOngoingControl control) {
		super();
		this.control = control;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d("HomeOngoingControl", "mLatestPlayUpdateReceiver action = "
				+ action);
		// Other actions are ignored, and so is a play-state change whose isplaying extra is false
		// or missing. A stop is therefore never recorded.
		if (TextUtils.equals(action, "com.htc.music.playstatechanged")) {
			// check if is playing flag
			if (intent.getBooleanExtra("isplaying", false)) {

				Log.d("HomeOngoingControl",
						"mLatestPlayUpdateReceiver isplaying music");
				HomeOngoingControl.latestPlayed = 1;
				PreferenceHelper
						.getInstance(control.context).putInt("latest_played",
								HomeOngoingControl.latestPlayed);

				// music is playing, connect
				if (control.isResumed) {
					// Only connects while the control is resumed. When it is paused, the value is
					// still recorded but no connection is made.
					control.connectMusicMonitor();

				}

			}

		}
	}
}
