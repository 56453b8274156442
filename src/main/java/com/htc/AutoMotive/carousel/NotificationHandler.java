/*
 * Runs on the given looper and turns four message codes into calls on the list activity: 20481 and
 * 20482 update, 20483 and 20484 refresh, for missed calls and SMS respectively. Other codes are
 * ignored.
 */
package com.htc.AutoMotive.carousel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class NotificationHandler extends Handler {
	
	final NotificationListActivity activity;
	
	public NotificationHandler(NotificationListActivity activity,Looper looper) {
		
		super(looper);
               this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){

		case 20481:
			activity.updateNotification(NotificationType.EN_MISSCALL);
			break;
		case 20482:
			activity.updateNotification(NotificationType.EN_SMS);
			break;
		case 20483:
			activity.refreshNotification(NotificationType.EN_MISSCALL);
			break;
		case 20484:
			activity.refreshNotification(NotificationType.EN_SMS);
			break;
		
		}
		
		
	}
}
