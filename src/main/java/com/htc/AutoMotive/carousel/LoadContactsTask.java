package com.htc.AutoMotive.carousel;

import android.os.AsyncTask;

import com.htc.AutoMotive.ongoing.HomeNotificationControl;

class LoadContactsTask extends AsyncTask<String, Integer, Object>
{
	final NotificationActivityEx activity;
	
	LoadContactsTask(NotificationActivityEx activity)
	{
		this.activity = activity;
	}
	protected Object loadContacts(String as[])
	{
		if (HomeNotificationControl.unreadMsgCount > 0)
			activity.notificationList = NotificationUtil.prepareMessageNotifyData(activity.context);
		return null;
	}

	@Override
	protected void onPostExecute(Object obj)
	{
		activity.refreshPager();
		if (activity.viewPager == null)
			return;
		if (activity.currentPosition == -99)
			activity.currentPosition = activity.pagerAdapter.indexOfKey(activity.selectedKey);
		if (activity.newMessageArrived)
		{
			activity.currentPosition++;
			activity.newMessageArrived = false;
		}
		activity.viewPager.setCurrentItem(activity.currentPosition, false);
		if (activity.currentPosition == 0)
		{
			activity.pageIndicatorText = (new StringBuilder()).append(activity.currentPosition + 1).append("/").append(activity.totalCount).toString();
			activity.actionBar.setSecondaryText(activity.pageIndicatorText);
		}
	}

	@Override
	protected void onPreExecute()
	{
	}

	@Override
	protected void onProgressUpdate(Object aobj[])
	{
		publishProgressUpdate((Integer[])aobj);
	}

	protected void publishProgressUpdate(Integer ainteger[])
	{
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadContacts((String[])params);
	}

}
