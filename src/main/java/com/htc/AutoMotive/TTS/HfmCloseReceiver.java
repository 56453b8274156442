/*
 * Handles the two broadcasts that registerHfmCloseReceiver subscribes to. CLOSE_NOTIFICATION_PANEL
 * marks the message read and finishes without sending a broadcast of its own. VOICE_INPUT_START
 * only clears visible, so the activity stays open but onStop will not close it.
 */
package com.htc.AutoMotive.TTS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

	class HfmCloseReceiver extends BroadcastReceiver {
		final TTSActivity activity;

		HfmCloseReceiver(TTSActivity a) {
			activity=a; 
	    }
	    
	    	@Override
	    	public void onReceive(Context context, Intent intent) {
	    		Log.d(TTSActivity.LOG_TAG, "hfmCloseReceiver action " + intent.getAction());

	    		String action = intent.getAction();
	    		if (action != null) {
	    			if (action.equals("com.htc.mms.hfm.CLOSE_NOTIFICATION_PANEL")) {
		    			activity.visible = false;
	    				activity.sendBroadcastAndClose(false, TTSActivity.ACTION_CLOSE);
	    			} else if (action.equals("com.htc.mms.hfm.VOICE_INPUT_START")) {
		    			activity.visible = false;
	    			}
	    		}
	    	}
	    }
