/*
 * Worker-thread step started by CustomizationChangeReceiver. When the intent's customization
 * reason is the FOTA upgrade value and the auto-launch option is hidden, it turns auto-launch on
 * in both the app preference and a system setting. Both conditions are read again here before
 * anything is written.
 */
package com.htc.AutoMotive.util;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.htc.AutoMotive.setting.settingitem.PreferenceHelper;

public class CustomizationChangeForceAutoLaunchService extends IntentService {
    private final String logTag = "CustomizationChangeForceAutoLaunchService";

    public CustomizationChangeForceAutoLaunchService() {
        super("CustomizationChangeForceAutoLaunchService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        Log.d(logTag, "onHandleIntent action = " + workIntent.getAction());
        String extra = workIntent.getStringExtra("com.htc.CUSTOMIZED_REASON");
        boolean isAutoLaunchOptionHidden = CustomizationSettings.getInstance(this).shouldHideAutoLaunchOption();

        Log.d(logTag, "onHandleIntent extra = " + extra);
        Log.d(logTag, "onHandleIntent isAutoLaunchOptionHidden = " + isAutoLaunchOptionHidden);

        // The two writes happen together or not at all; any other reason, a missing extra or a
        // visible option leaves both settings unchanged.
        if ((extra != null)
                && "com.htc.FOTA_UPGRADE".equals(extra) && isAutoLaunchOptionHidden) {
            PreferenceHelper.getInstance(this).savePreference("auto_launch", "true");
            Settings.System.putInt(getContentResolver(), "auto_launch_car_dock", 1);
        }
    }
}
