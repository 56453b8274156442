/*
 * A ScrollView that reports every scroll change to one optional callback and can compute how far
 * its content can scroll.
 */
package com.htc.AutoMotive.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

public class DisclaimeScrollView extends ScrollView {
	public static final String TAG = DisclaimeScrollView.class.getSimpleName();
	private VoidCallback scrollListener = null;
	public DisclaimeScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DisclaimeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DisclaimeScrollView(Context context) {
		super(context);

	}

	/**
	 * The range is the child's height minus the padded inner height, for example 1500 - (1000 - 20
	 * - 30) = 550. The result is zero or negative when the content fits, and the view must have a
	 * child.
	 */
	public int getScrollRange() {
		View v = getChildAt(0);
		return v.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom());
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt){
		Log.d(TAG,"onScrollChanged");
		if(scrollListener != null)
			scrollListener.invoke();
	}
	
	/**
	 * Replaces any earlier listener; passing null turns notification off.
	 */
	public void setOnScrollListener(VoidCallback listener){
		scrollListener = listener;
	}
}
