/*
 * Back-up button handler that setUpActionBar attaches to the action bar. It clears visible and
 * closes the screen with ACTION_CLOSE.
 */
package com.htc.AutoMotive.TTS;

import android.view.View;

class BackUpClickListener implements View.OnClickListener {
	final TTSActivity activity;

    BackUpClickListener(TTSActivity a) {
        activity=a; 
    }
    
	@Override
	public void onClick(View v) {
		activity.visible = false;
		activity.sendBroadcastAndClose(true, TTSActivity.ACTION_CLOSE);

	}
}
