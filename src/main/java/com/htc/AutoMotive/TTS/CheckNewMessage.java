/*
 * Starts without a UI of its own: it initializes NotificationHelper with the application context,
 * then asks ServiceController to check for new messages, and finishes at once.
 */
package com.htc.AutoMotive.TTS;

import android.app.Activity;
import android.os.Bundle;

public class CheckNewMessage extends Activity
{
/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        NotificationHelper.getInstance().init(this.getApplicationContext());
        ServiceController.getInstance().checkNewMessage();
        finish();
     }
}
