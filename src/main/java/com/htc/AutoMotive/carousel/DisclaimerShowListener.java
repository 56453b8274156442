package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;

/**
 * Once the disclaimer shows, waits for its text to be laid out to see whether it already fits,
 * in which case the user can agree at once.
 */
class DisclaimerShowListener implements DialogInterface.OnShowListener {

	final WarningDialogFragment fragment;

	DisclaimerShowListener(WarningDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (fragment.scrollView != null) {
			fragment.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new DisclaimerLayoutListener(fragment));
			fragment.scrollView.requestLayout();
		}
	}
}
