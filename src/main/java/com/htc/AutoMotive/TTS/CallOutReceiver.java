/*
 * Handles the CALL_OUT broadcast by dialing the current message's address through a tel: URI and
 * then broadcasting ACTION_CALL_START. It sets callStarted so that, when the user comes back from
 * the call, TTSActivity.onResume broadcasts ACTION_CALL_END. The activity is not finished here.
 */
package com.htc.AutoMotive.TTS;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

	class CallOutReceiver extends BroadcastReceiver {
		final TTSActivity activity;

	    CallOutReceiver(TTSActivity a)
	    {
	    	activity=a;
	    }
	    
	    	@Override
	    	public void onReceive(Context context, Intent intent) {
	    		Log.d(TTSActivity.LOG_TAG, "callOutReceiver action " + intent.getAction());

	    		String action = intent.getAction();
	    		if (action != null) {
	    			if(action.equals("com.htc.mms.hfm.CALL_OUT")) {
	    				// No call is placed when the launching intent carried no address extra.
	    				if (activity.address != null) {
		    				activity.callStarted = true;
	    					Intent callIntent = new Intent("android.intent.action.CALL_PRIVILEGED", Uri.fromParts("tel", activity.address, null));
	    					activity.context.startActivity(callIntent);

			    			activity.visible = false;
	    					activity.sendBroadcastAndClose(true, TTSActivity.ACTION_CALL_START);
	    				}
	    			} 
	    		}
	    	}

	    }
