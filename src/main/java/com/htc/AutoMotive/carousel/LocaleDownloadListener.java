/*
 * Logs the result of a speech-locale download, where status 0 is success and -1 is failure.
 * Whatever the status, it releases the downloader and clears the field, so later null checks in
 * the dialog listeners see no downloader.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;

class LocaleDownloadListener extends com.htc.lib1.speech.DownloadListener {

	final MainActivity activity;
	
	LocaleDownloadListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDownloadComplete(int status, String reason) {
		Log.d("CarMainActivity", "onDownloadFinish: " + status + ", " + reason);
		if (status == 0) {
			Log.d("CarMainActivity", "Download success ");
		} else if (status == -1) {
			Log.d("CarMainActivity", "Download fail ");
		} else {
			Log.d("CarMainActivity", "Download unknow error ");
		}
		activity.hfmLocaleDownloader.release();
		activity.hfmLocaleDownloader = null;
	}
}
