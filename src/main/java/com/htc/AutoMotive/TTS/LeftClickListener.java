package com.htc.AutoMotive.TTS;

import android.view.View;

/**
 * DISMISS on the incoming-message panel: the panel closes.
 */
class LeftClickListener implements View.OnClickListener {
	final InMessageScreen screen;

	LeftClickListener(InMessageScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.finish();
	}
}
