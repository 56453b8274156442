package com.htc.AutoMotive.carousel;

class LeftRemovedRunnable implements Runnable {

	final LeftClickListener parent;
	
	LeftRemovedRunnable(LeftClickListener parent)
	{
		this.parent = parent;
	}


	@Override
	public void run() {
		if ((parent.adapter.activity.notificationList != null) && (parent.adapter.activity.notificationList.size() > 0))
		{
			parent.adapter.activity.refreshPager();
	    }
		parent.adapter.activity.onItemRemoved();
	}

}
