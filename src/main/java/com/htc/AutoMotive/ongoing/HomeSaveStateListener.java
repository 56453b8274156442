/*
 * Writes the control's two auto-play flags into the saved state bundle. It does so only when the
 * saving context is the control's own activity, so any other context passed in writes nothing.
 */
package com.htc.AutoMotive.ongoing;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.htc.AutoMotive.carousel.ContextBundleCallback;

class HomeSaveStateListener implements ContextBundleCallback {
	
	final HomeOngoingControl control;
	
	HomeSaveStateListener(HomeOngoingControl control) {
		this.control = control;
	}
	
	@Override
	public void process(Context context, Bundle outState) {
		if (context.equals(control.activity)) {
			Log.d("HomeOngoingControl", "onSaveInstanceState");
			outState.putBoolean("FIRST_PLAY",
					control.isFirstAutoPlay);
			outState.putBoolean("FIRST_BT_PLAY",
					control.isFirstBtAutoPlay);

		}
	}
}
