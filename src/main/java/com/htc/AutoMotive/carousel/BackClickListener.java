/*
 * Closes the notification screen when the action bar's back control is clicked, logging the click
 * before calling finish on the held activity.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;
import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final NotificationActivityEx activity;
    
	BackClickListener(NotificationActivityEx activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Log.i("HtcAutomotive_Notification", "action bar back click()");
        activity.finish();
    }
}
