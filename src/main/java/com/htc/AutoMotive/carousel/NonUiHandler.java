/*
 * Carries out MainActivity's start-up and resume steps on the looper given to its constructor.
 * Message 9786 enters car mode when allowed, takes the wake lock and registers the battery and
 * screen receivers. 9788 calls sendNuanceEula(true), queues quick tips if disclaimerNeeded and a
 * locale check, then enters car mode. 9790 either posts the disclaimer dialog or queues quick tips
 * and the locale check, and 9797 resumes the ongoing control. View work is posted to the UI thread
 * through runOnUiThread or mainHandler.
 */
package com.htc.AutoMotive.carousel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.htc.AutoMotive.setting.settingitem.PreferenceHelper;

class NonUiHandler extends Handler
{
	final MainActivity mainActivity;
	public NonUiHandler(MainActivity mainActivity, Looper looper) {
		super(looper);
		this.mainActivity = mainActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		DebugLog.debug("CarMainActivity", "NonUiHandler what = "+msg.what );
        switch (msg.what) {
            case 9786: {
                // enter car mode directly when no disclaimer is pending
                if (mainActivity.getAutomotiveMode() == 0
                        || !PreferenceHelper.getInstance(mainActivity).getBoolean("show_disclaimer", true)
                        && PreferenceHelper.getInstance(mainActivity).getBoolean("disclaimer_agreed", false)) {
                    mainActivity.enterCarMode();
                }
                // Runs whether or not car mode was entered above.
                mainActivity.acquireWakeLock(mainActivity.chargingState);
                
                // register reveiver to receive battery information
                mainActivity.registerBatteryReceiver();
                mainActivity.registerScreenReceiver();
                break;
            }
            case 9788: {
                mainActivity.sendNuanceEula(true);
                if (mainActivity.disclaimerNeeded) {
                    mainActivity.runOnUiThread(new RefreshOnUiRunnable(this));
                }
                mainActivity.runOnUiThread(new LocaleCheckRunnable(this));
                mainActivity.enterCarMode();
                break;
            }
            case 9790: {
                // show the disclaimer first if it still needs to be agreed
                if (mainActivity.getAutomotiveMode() != 0
                        && (PreferenceHelper.getInstance(mainActivity).getBoolean("show_disclaimer", true) ||
                            !PreferenceHelper.getInstance(mainActivity).getBoolean("disclaimer_agreed", false))) {
                    mainActivity.mainHandler.post(new ShowDisclaimerRunnable(this));
                    break;
                }

                if (mainActivity.disclaimerNeeded) {
                    mainActivity.runOnUiThread(new RefreshRunnable(this));
                }
                mainActivity.runOnUiThread(new LocaleCheckRunnable(this));
                break;
            }
            case 9797: {
                mainActivity.ongoingControl.onResume();
                break;
            }
        }
    }
}
