package com.htc.AutoMotive.carousel;

import android.util.Log;
import android.view.View;

import com.htc.AutoMotive.ongoing.HomeNotificationControl;

import java.util.Iterator;

class RightClickListener implements
		android.view.View.OnClickListener 
{
	final NotificationPagerAdapter adapter;

	RightClickListener(NotificationPagerAdapter adapter) 
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) 
	{
		NotificationItem notifyitem = (NotificationItem)v.getTag();
		if (notifyitem != null)
		{
	        Log.i("HtcAutomotive_Notification", "onRightClickListener() : getNotifyType = " + notifyitem.getType());

	        if (notifyitem.getType() == NotificationType.EN_SMS)
	        {
	            Iterator<NotificationItem> itator = adapter.activity.notifyItems.iterator();
	            int count = 0;
	            while (itator.hasNext())
	            {
	                NotificationItem other = (NotificationItem)itator.next();	
	                if (notifyitem.equals(other) == true)
	                {
	                    // remove the current item from the list
	                    adapter.activity.notifyItems.remove(count);
	                    adapter.activity.readyToUpdateId = notifyitem.getKey();
	                    adapter.activity.workerHandler.sendEmptyMessage(20487);
	                    HomeNotificationControl.unreadMsgCount--;
	                    HomeNotificationControl.dismissedMsgCount++;
	                    HomeNotificationControl.messageNotificationShown = true;

	                    if (HomeNotificationControl.unreadMsgCount == 0) {
	                        HomeNotificationControl.dismissedMsgCount = 0;
	                        adapter.activity.removeMessageNotification();
	                    }
	                    adapter.activity.runOnUiThread(new RightRemovedRunnable(this));

	                    // dial the sender's number
	                    PhoneUtil.callNumber(notifyitem.getContent().address, adapter.activity.context);
	                    Log.i("HtcAutomotive_Notification", "DialUtils.callDirectly : phone = " + notifyitem.getContent().address);

	                    HomeNotificationControl.notificationsEnabled = true;
	                    break;
	                }
	                count++;
	            }
	        }
		}
	}
}
