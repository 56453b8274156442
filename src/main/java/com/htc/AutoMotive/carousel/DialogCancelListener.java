package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;
import android.util.Log;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final MainActivity activity;
	
	DialogCancelListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling only logs. skipDownloadChecked and the downloader are left unchanged.
		Log.d("CarMainActivity", "onCancel");
	}
}
