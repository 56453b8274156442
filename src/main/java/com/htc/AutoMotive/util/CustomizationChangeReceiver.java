/*
 * Listens for customization-change broadcasts. Only for the FOTA upgrade reason while the
 * auto-launch option is hidden does it forward the same intent to
 * CustomizationChangeForceAutoLaunchService, which does the writes on its worker thread.
 */
package com.htc.AutoMotive.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CustomizationChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CustomizationChangeReceiver", "onReceive action = " + intent.getAction());
        String extra = intent.getStringExtra("com.htc.CUSTOMIZED_REASON");
        boolean isAutoLaunchOptionHidden = CustomizationSettings.getInstance(context)
                .shouldHideAutoLaunchOption();

        Log.d("CustomizationChangeReceiver", "onReceive extra = " + extra);
        Log.d("CustomizationChangeReceiver", "onReceive isAutoLaunchOptionHidden = " + isAutoLaunchOptionHidden);
        if ((extra != null) && "com.htc.FOTA_UPGRADE".equals(extra) && isAutoLaunchOptionHidden) {
            // Retargeting the received intent makes it explicit while keeping its action and the
            // reason extra, which the service reads again.
            intent.setComponent(new ComponentName(context, CustomizationChangeForceAutoLaunchService.class));
            context.startService(intent);
        }
    }

}
