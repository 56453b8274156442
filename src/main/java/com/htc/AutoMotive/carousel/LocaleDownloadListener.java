package com.htc.AutoMotive.carousel;

import android.util.Log;

class LocaleDownloadListener extends com.htc.lib1.speech.DownloadListener {

	final MainActivity activity;
	
	LocaleDownloadListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDownloadComplete(int i, String s) {
		Log.d("CarMainActivity", "onDownloadFinish: " + i + ", " + s);
		// 0 means success and -1 means failure. Every result releases the downloader and clears
		// the field.
		if (i == 0) {
			Log.d("CarMainActivity", "Download success ");
		} else if (i == -1) {
			Log.d("CarMainActivity", "Download fail ");
		} else {
			Log.d("CarMainActivity", "Download unknow error ");
		}
		activity.hfmLocaleDownloader.release();
		activity.hfmLocaleDownloader = null;
	}
}
