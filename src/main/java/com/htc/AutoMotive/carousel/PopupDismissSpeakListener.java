/*
 * When the user dismisses the finger-tip bubble, it clears fingerTipShowing, shows the speak UI
 * for the launch action, and sends 9790 to lifeCycleHandler right away.
 */
package com.htc.AutoMotive.carousel;

import com.htc.lib1.cc.widget.quicktips.PopupBubbleWindow;

class PopupDismissSpeakListener implements PopupBubbleWindow.OnUserDismissListener {

	final MainActivity activity;
	
	PopupDismissSpeakListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		activity.fingerTipShowing = false;
		activity.showSpeakUI("com.htc.AutoMotive.LaunchSpeak");
		activity.lifeCycleHandler.sendEmptyMessage(9790);
	}
}
