package com.htc.AutoMotive.carousel;

import android.view.ViewTreeObserver;

import com.htc.AutoMotive.R;

/**
 * After the disclaimer is laid out, turns its button into "agree" when the text is scrolled to its
 * end (or fits whole). It listens to one layout pass only.
 */
class DisclaimerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final WarningDialogFragment fragment;

	DisclaimerLayoutListener(WarningDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		fragment.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		if (!fragment.fallbackAgree && fragment.isScrolledToBottom(fragment.scrollView)) {
			fragment.fallbackAgree = true;
			fragment.setPositiveButtonText(R.string.disclaimer_dialog_agree);
		}
	}
}
