/*
 * Handles the dismiss button on a notification page. For an SMS item it removes the matching entry
 * from the activity's notifyItems, stores its key, sends message 20487 to the worker handler,
 * updates the static counters in HomeNotificationControl and posts LeftRemovedRunnable to the UI
 * thread. Items of other types are ignored.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;
import android.view.View;

import com.htc.AutoMotive.ongoing.HomeNotificationControl;

import java.util.Iterator;

class LeftClickListener implements
		android.view.View.OnClickListener 
{
	final NotificationPagerAdapter adapter;

	LeftClickListener(NotificationPagerAdapter adapter) 
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		// One listener serves every page; the clicked button's tag names the item.
		NotificationItem notifyItem = (NotificationItem)v.getTag();
		if (notifyItem != null)
		{
	        Log.i("HtcAutomotive_Notification", "onLeftClickListener() : getNotifyType = " + notifyItem.getType());

	        if (notifyItem.getType() == NotificationType.EN_SMS)
	        {
	        	Iterator<NotificationItem> iterator = adapter.activity.notifyItems.iterator();
	            // count advances together with the iterator, so it is the index of other when the
	            // match is found.
	            int count = 0;
	            while (iterator.hasNext())
	            {
	                NotificationItem other = iterator.next();	
	                if (notifyItem.equals(other))
	                {
	                    // remove the current item from the list
	                    adapter.activity.notifyItems.remove(count);
	                    adapter.activity.readyToUpdateId = notifyItem.getKey();
	                    adapter.activity.workerHandler.sendEmptyMessage(20487);
	                    HomeNotificationControl.unreadMsgCount--;
	                    HomeNotificationControl.dismissedMsgCount++;
	                    HomeNotificationControl.messageNotificationShown = true;

	                    // Example: 1 unread and 2 dismissed become 0 and 3, so dismissed is reset
	                    // to 0 and the message notification is removed.
	                    if (HomeNotificationControl.unreadMsgCount == 0) {
	                        HomeNotificationControl.dismissedMsgCount = 0;
	                        adapter.activity.removeMessageNotification();
	                    }
	                    adapter.activity.runOnUiThread(new LeftRemovedRunnable(this));
	                    
	                    HomeNotificationControl.notificationsEnabled = true;
	                    // Leaving right after the removal keeps the iterator from advancing over
	                    // the changed list.
	                    break;
	                }
	                count++;
	            }
	        }
		}
	}
}
