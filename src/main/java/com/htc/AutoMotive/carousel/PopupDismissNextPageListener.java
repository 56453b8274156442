/*
 * When the user dismisses the hint bubble, it also closes the finger-tip popup if it is showing.
 * It then clears hintTipShowing and shows the speak UI for the next-page action.
 */
package com.htc.AutoMotive.carousel;

import com.htc.lib1.cc.widget.quicktips.PopupBubbleWindow;

class PopupDismissNextPageListener implements PopupBubbleWindow.OnUserDismissListener {

	final MainActivity activity;
	
	PopupDismissNextPageListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		if (activity.fingerTipPopup != null && activity.fingerTipPopup.isShowing()) {
			activity.fingerTipPopup.dismiss();
		}
		activity.hintTipShowing = false;
		activity.showSpeakUI("com.htc.AutoMotive.NextPage");
	}
}
