package com.htc.AutoMotive.carousel;

import android.util.Log;

import com.htc.AutoMotive.view.OnPositionChangedListener;

class SizeChangeListener implements OnPositionChangedListener {

	final MainActivity activity;
	
	SizeChangeListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPositionChanged(int x, int y) {
		Log.d("CarMainActivity", "OnSizeChanged()," + "w = " + x
		        + ", h = " + y + " ,ScrollPadding = " + activity.scrollPaddingPending);
		// While scroll padding is pending, every size change posts delayedShowRunnable again after
		// 50 ms.
		if (activity.scrollPaddingPending) {
		    activity.mainHandler.postDelayed(activity.delayedShowRunnable, 50L);
		}
		
	}
}
