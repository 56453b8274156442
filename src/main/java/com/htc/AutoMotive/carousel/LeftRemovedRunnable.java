/*
 * Runs on the UI thread after a dismiss: rebuilds the pages when items remain, then calls
 * finishIfEmpty in every case.
 */
package com.htc.AutoMotive.carousel;

class LeftRemovedRunnable implements Runnable {

	final LeftClickListener parent;
	
	LeftRemovedRunnable(LeftClickListener parent)
	{
		this.parent = parent;
	}


	@Override
	public void run() {
		if ((parent.adapter.activity.notifyItems != null) && (parent.adapter.activity.notifyItems.size() > 0))
		{
			parent.adapter.activity.prepareNotifyData();
	    }
		parent.adapter.activity.finishIfEmpty();
	}

}
