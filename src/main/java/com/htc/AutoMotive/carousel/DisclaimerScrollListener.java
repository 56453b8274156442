package com.htc.AutoMotive.carousel;

import com.htc.AutoMotive.R;

/**
 * Turns the disclaimer's positive button into an agree button once the scroll view reaches its
 * scroll range. The fallbackAgree flag makes this happen only once, however many later scroll
 * callbacks arrive.
 */
class DisclaimerScrollListener implements VoidCallback {
	
	final WarningDialogFragment disclaimer;
	
	DisclaimerScrollListener(WarningDialogFragment fragment) {
		this.disclaimer = fragment;
	}

	@Override
	public void invoke() {
		if (!disclaimer.fallbackAgree
		        && disclaimer.scrollView.getScrollY() >= disclaimer.scrollView.getScrollRange()) {
			disclaimer.fallbackAgree = true;
			disclaimer.setPositiveButtonText(R.string.disclaimer_dialog_agree);
		}
	}
}
