package com.htc.AutoMotive.carousel;

import android.view.View;

/**
 * Scrolls the disclaimer text down by one page.
 */
class PageScrollRunnable implements Runnable {

	final DialogOkListener listener;

	PageScrollRunnable(DialogOkListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.dialog.scrollView.pageScroll(View.FOCUS_DOWN);
	}
}
