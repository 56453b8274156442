package com.htc.AutoMotive.TTS;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.util.Log;

	 /**
	  * This only logs how many rows the read-state update affected.
	  */
	 class ReadStateQueryHandler extends AsyncQueryHandler {
		 
		 final TTSActivity activity;
		 
         ReadStateQueryHandler(TTSActivity a, ContentResolver cr) {
             super(cr);
             
             this.activity=a; 
         }

         /**
          * Called when an asynchronous update is completed.
          *
          * @param token the token to identify the operation requested
          * @param cookie the cookie object that's passed in from startUpdate
          * @param result the result returned from the update operation
          */
         @Override
         protected void onUpdateComplete(int token, Object cookie, int result) {
             Log.d(TTSActivity.LOG_TAG, "setMessageReadState finish, result: " + result);
             super.onUpdateComplete(token, cookie, result);
         }
     }
