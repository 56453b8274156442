/*
 * Handles the positive button of the locale download dialog. It starts the download for
 * currentLocale if a downloader exists. It saves the skip preference when the box is checked. Then
 * it may start Bluetooth.
 */
package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;
import android.util.Log;

import com.htc.AutoMotive.setting.settingitem.PreferenceHelper;
import com.htc.AutoMotive.util.CustomizationSettings;

class PositiveClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	PositiveClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d("CarMainActivity", "click Positive Button");
		if (activity.hfmLocaleDownloader != null) {
			activity.hfmLocaleDownloader.startDownload(activity.appContext, MainActivity.currentLocale);
		}
		if (activity.skipDownloadChecked) {
			Log.d("CarMainActivity", "positive isChecked:" + activity.skipDownloadChecked + "Language = " + MainActivity.currentLocale.toString());
			PreferenceHelper.getInstance(activity.appContext).savePreference(
			        "speaker_locale_download_skip", MainActivity.currentLocale.toString());
		}
		// As in the negative button listener, Bluetooth is skipped only when the region code is 3
		// and a session is active together. Any other combination starts it.
		if (CustomizationSettings.getInstance(activity.appContext).getRegionCode() != 3
		        || !MainActivity.autoModeActive) {
			activity.initBluetoothService();
		}
	}
}
