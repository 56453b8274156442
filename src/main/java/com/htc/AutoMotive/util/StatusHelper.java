package com.htc.AutoMotive.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public final class StatusHelper {


    /**
     * Defaults to finished: only an explicit 0 for SETUP_WIZARD_HAS_RUN reports OOBE as not
     * finished. A missing setting counts as finished.
     */
    public static boolean isOobeFinished(Context context) {
        final ContentResolver contentResolver = context.getContentResolver();
        boolean isOobeFinished = true;

        // Check whether the setup wizard has run
        try {
            int isSetupWizardRun = Settings.System.getInt(contentResolver, "SETUP_WIZARD_HAS_RUN");
            Log.d("StatusHelper", "OOBE finish =" + isSetupWizardRun);
            if (isSetupWizardRun == 0) {
                isOobeFinished = false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return isOobeFinished;
    }

}
