/*
 * Reloads message notifications off the UI thread, then on the UI thread rebuilds the pages and
 * restores the selected page and counter text.
 */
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
	/**
	 * Runs on the worker thread; with no unread messages, notifyItems is left as it is.
	 */
	protected Object loadContacts(String[] params)
	{
		if (HomeNotificationControl.unreadMsgCount > 0)
			activity.notifyItems = NotificationUtil.prepareMessageNotifyData(activity.context);
		return null;
	}

	@Override
	protected void onPostExecute(Object result)
	{
		activity.prepareNotifyData();
		if (activity.viewPager == null)
			return;
		// When lastPosition holds -99, the start page is looked up by notifyId; indexOfKey gives 0
		// when nothing matches.
		if (activity.lastPosition == -99)
			activity.lastPosition = activity.pagerAdapter.indexOfKey(activity.notifyId);
		if (activity.newMessageArrived)
		{
			// A new message moves the selection one page on, e.g. from 2 to 3.
			activity.lastPosition++;
			activity.newMessageArrived = false;
		}
		activity.viewPager.setCurrentItem(activity.lastPosition, false);
		if (activity.lastPosition == 0)
		{
			activity.pageText = (activity.lastPosition + 1) + "/" + activity.fragCount;
			activity.actionBarText.setSecondaryText(activity.pageText);
		}
	}

	@Override
	protected void onPreExecute()
	{
	}

	@Override
	protected void onProgressUpdate(Integer... values)
	{
		publishProgressUpdate(values);
	}

	protected void publishProgressUpdate(Integer[] values)
	{
	}

	@Override
	protected Object doInBackground(String... params) {
		return loadContacts(params);
	}

}
