/*
 * Reply button handler set by initUi. It clears visible, marks the message read and broadcasts
 * ACTION_REPLY. The activity does not finish, because sendBroadcastAndClose finishes only on
 * ACTION_CLOSE.
 */
package com.htc.AutoMotive.TTS;

import android.view.View;

	class ReplyClickListener implements View.OnClickListener {
		final TTSActivity activity;

	    ReplyClickListener(TTSActivity a) {
	    	this.activity = a; 
	    }
	    
	        @Override
	        public void onClick(View v) {
				activity.visible = false;
	            activity.sendBroadcastAndClose(true, TTSActivity.ACTION_REPLY);
	        }

	    }
