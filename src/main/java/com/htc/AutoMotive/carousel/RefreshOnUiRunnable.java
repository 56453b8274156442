/*
 * Shows MainActivity's quick tips; NonUiHandler posts it to the UI thread for message 9788.
 */
package com.htc.AutoMotive.carousel;

class RefreshOnUiRunnable implements Runnable
{	
	final NonUiHandler handler;
	
	RefreshOnUiRunnable(NonUiHandler handler) {
		this.handler = handler;
	}
	
    @Override
    public void run() {
        handler.mainActivity.showQuickTips();
    }
}
