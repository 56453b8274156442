/*
 * Async query handler tied to the list activity; onQueryComplete has an empty body, so completed
 * queries trigger nothing here.
 */
package com.htc.AutoMotive.carousel;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

public class NotificationQueryHandler extends AsyncQueryHandler{

	
	final NotificationListActivity activity;
	public NotificationQueryHandler(NotificationListActivity context,
			ContentResolver resolver) {
		super(resolver);
	    activity=context;
	    
	}

	@Override
	protected void onQueryComplete(int tokenId, Object cookie, Cursor cursor) {
	}

}
