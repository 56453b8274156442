/*
 * Keeps the notification activity's page position and counter text in step with the pager's
 * selected page; scroll callbacks are ignored.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;

class NotificationPageListener
		implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final NotificationActivityEx activity;
	
	NotificationPageListener(NotificationActivityEx activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		Log.d("HtcAutomotive_Notification", "onPageSelected = " + position);

        // lastPosition stays zero-based and is what LoadContactsTask restores; e.g. position 2
        // with fragCount 5 shows "3/5".
        activity.lastPosition = position;
        activity.currentPage = position + 1;
        activity.pageText = activity.currentPage + "/" + activity.fragCount;
        activity.actionBarText.setSecondaryText(activity.pageText);

	}
}
