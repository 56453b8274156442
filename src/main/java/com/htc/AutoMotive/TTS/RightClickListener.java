package com.htc.AutoMotive.TTS;

import android.view.View;

/**
 * READ on the incoming-message panel: the hands-free read-out stays on to read the message while
 * the panel closes.
 */
class RightClickListener implements View.OnClickListener {
	final InMessageScreen screen;

	RightClickListener(InMessageScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		InMessageScreen.setContinueHfmOperation(true);
		ServiceController.setHfmActive(true);
		screen.finish();
	}
}
