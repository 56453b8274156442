/*
 * Handles the negative button of the locale download dialog. It releases the downloader without
 * starting a download. It saves the current locale under speaker_locale_download_skip when the
 * skip box is checked. Then it may start the Bluetooth service.
 */
package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;
import android.util.Log;

import com.htc.AutoMotive.setting.settingitem.PreferenceHelper;
import com.htc.AutoMotive.util.CustomizationSettings;

class NegativeClickListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	NegativeClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d("CarMainActivity", "click Negative Button");
		if (activity.hfmLocaleDownloader != null) {
			activity.hfmLocaleDownloader.release();
			activity.hfmLocaleDownloader = null;
		}
		if (activity.skipDownloadChecked) {
			Log.d("CarMainActivity", "negative isChecked:" + activity.skipDownloadChecked + "Locale: " + MainActivity.currentLocale.toString());
			PreferenceHelper.getInstance(activity.appContext).savePreference(
			        "speaker_locale_download_skip", MainActivity.currentLocale.toString());
		}
		// The Bluetooth service is skipped only when the region code is 3 and autoModeActive is
		// true. Region 3 outside a session, or any other region, still starts it.
		if (CustomizationSettings.getInstance(activity.appContext).getRegionCode() != 3
		        || !MainActivity.autoModeActive) {
			activity.initBluetoothService();
		}
	}
}
