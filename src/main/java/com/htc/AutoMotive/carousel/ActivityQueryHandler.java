/*
 * Async query handler bound to a NotificationActivityEx; it keeps that activity but overrides no
 * completion callback.
 */
package com.htc.AutoMotive.carousel;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

public class ActivityQueryHandler extends AsyncQueryHandler{
	
	final NotificationActivityEx activity;

	public ActivityQueryHandler(NotificationActivityEx context,
			ContentResolver resolver) {
		
		super(resolver);
                activity = context; 
	}

	

}
