/*
 * Handles a click on the action bar's back-up button: it dismisses and clears the settings
 * screen's shared open dialog, if there is one, and then finishes the activity.
 */
package com.htc.AutoMotive.setting;

import android.view.View;

import com.htc.AutoMotive.carousel.DebugLog;

class ActionBarBackListener implements View.OnClickListener {

    final AutoMotiveSettings activity;

    ActionBarBackListener(AutoMotiveSettings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DebugLog.debug("AutoMotiveSettings_Main", "action bar button clicked");

        if (AutoMotiveSettings.currentDialog != null) {
            AutoMotiveSettings.currentDialog.dismiss();
            AutoMotiveSettings.currentDialog = null;
        }
        // The dialog is cleared before finishing, so the static reference does not outlive the
        // activity.
        activity.finish();
    }

}
