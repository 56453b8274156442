package com.htc.AutoMotive.carousel;

import com.htc.lib1.cc.widget.HtcCompoundButton;

/**
 * Follows the disclaimer's "don't show again" check box; agreeing stores its state.
 */
class DontShowAgainListener implements HtcCompoundButton.OnCheckedChangeListener {

	final WarningDialogFragment fragment;

	DontShowAgainListener(WarningDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(HtcCompoundButton button, boolean isChecked) {
		fragment.showNextTimeChecked = isChecked;
	}
}
