/*
 * Marks every new, unread missed call in the system call log as no longer new and as read. It does
 * this in one update per intent, on the IntentService worker thread.
 */
package com.htc.AutoMotive.ongoing;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;

public class RemoveNewMissedCallIntentService extends IntentService {

	public RemoveNewMissedCallIntentService() {
		super("RemoveNewMissedCallIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		ContentResolver cr = getContentResolver();
		if (cr != null) {
			ContentValues cv = new ContentValues(2);
			cv.put(CallLog.Calls.NEW, "0");
			cv.put(CallLog.Calls.IS_READ, "1");
			// Builds "new = 1 AND is_read = 0 AND type = 3", so only missed calls that are still
			// new and unread are changed.
			StringBuilder whereClause = new StringBuilder();
			whereClause.append(CallLog.Calls.NEW).append(" = 1");
			whereClause.append(" AND ");
			whereClause.append(CallLog.Calls.IS_READ).append(" = 0");
			whereClause.append(" AND ");
			whereClause.append(CallLog.Calls.TYPE).append(" = ")
					.append(CallLog.Calls.MISSED_TYPE);
			// Writing the call log needs the call log write permission; without it the update
			// throws SecurityException.
			cr.update(CallLog.Calls.CONTENT_URI, cv, whereClause.toString(), null);
		}
	}
}
