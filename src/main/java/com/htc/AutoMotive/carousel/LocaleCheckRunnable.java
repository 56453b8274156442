package com.htc.AutoMotive.carousel;

/**
 * Checks Speak's language on the UI thread, since the check may show the download dialog.
 */
class LocaleCheckRunnable implements Runnable
{
	final NonUiHandler handler;

	LocaleCheckRunnable(NonUiHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.mainActivity.checkLocaleSupport();
	}
}
