/*
 * Shows MainActivity's disclaimer dialog; NonUiHandler posts it through mainHandler for message
 * 9790.
 */
package com.htc.AutoMotive.carousel;

class ShowDisclaimerRunnable implements Runnable
{
	final NonUiHandler handler;
	
	ShowDisclaimerRunnable(NonUiHandler handler) {
		this.handler = handler;
	}
    @Override
    public void run() {
        handler.mainActivity.showDisclaimerDialog();
    }
}
