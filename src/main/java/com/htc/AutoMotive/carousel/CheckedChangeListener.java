/*
 * Copies the checkbox state into activity.skipDownloadChecked. Both download dialog button
 * listeners read it when deciding whether to save the skip preference.
 */
package com.htc.AutoMotive.carousel;

import com.htc.lib1.cc.widget.HtcCompoundButton;

class CheckedChangeListener implements HtcCompoundButton.OnCheckedChangeListener{

	final MainActivity activity;
	
	CheckedChangeListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(HtcCompoundButton htcCompoundButton, boolean isChecked) {
		activity.skipDownloadChecked = isChecked;
	}
}
