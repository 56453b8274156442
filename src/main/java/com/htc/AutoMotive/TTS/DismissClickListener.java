/*
 * Dismiss button handler. It clears visible so onStop will not close as well, then marks the
 * message read and broadcasts ACTION_DISMISS without finishing.
 */
package com.htc.AutoMotive.TTS;

import android.view.View;

	class DismissClickListener implements View.OnClickListener {
		final TTSActivity activity;

		DismissClickListener(TTSActivity a) {
			activity=a; 
		}
	    
    	@Override
    	public void onClick(View v) {
			activity.visible = false;
    		activity.sendBroadcastAndClose(true, TTSActivity.ACTION_DISMISS);
    	}
    }
