/*
 * Shows MainActivity's quick tips; NonUiHandler posts it to the UI thread for message 9790.
 */
package com.htc.AutoMotive.carousel;

class RefreshRunnable implements Runnable
{
	final NonUiHandler handler;
	
	RefreshRunnable(NonUiHandler handler) {
		this.handler = handler;
	}
    @Override
    public void run() {

        handler.mainActivity.showQuickTips();
    }
}
