package com.htc.AutoMotive.carousel;

class RightRemovedRunnable implements Runnable {

	final RightClickListener parent;
	
	RightRemovedRunnable(RightClickListener parent)
	{
		this.parent = parent;
	}
	@Override
	public void run() 
	{
		if ((parent.adapter.activity.notificationList != null) && (parent.adapter.activity.notificationList.size() > 0))
		{
			parent.adapter.activity.refreshPager();
	    }
		parent.adapter.activity.onItemRemoved();
	}
}
