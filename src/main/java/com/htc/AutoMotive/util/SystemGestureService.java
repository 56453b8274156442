/*
 * Handles gesture-click intents on IntentService's worker thread and decides whether to start the
 * speaker launcher activity. It acts only when a sticky ModeChange broadcast reports mode 0, and
 * it also needs the speaker package and no active call. When isHfmSupported is true, a locale
 * status of 4 shows a warning dialog and any other status launches. When it is false, a toast is
 * posted through the main-thread Handler unless ProcessWhiteList is enabled.
 */
package com.htc.AutoMotive.util;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.MainActivity;
import com.htc.AutoMotive.carousel.WarningDialogFragment;
import com.htc.AutoMotive.ongoing.PhoneStateMonitor;

public class SystemGestureService extends IntentService {

    public SystemGestureService() {
        super("SystemGestureService");
    }
    private Handler handler;
    private final String logTag = "SystemGestureService";
    
    private final String gestureAction = "com.htc.action.GestureClick";
    Context appContext;
    
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // onCreate runs on the main thread, so runnables posted to this handler run there rather
        // than on the worker thread.
        handler = new Handler();
    }   
    
    @Override
    protected void onHandleIntent(Intent workIntent) {
        
        String launchAction = workIntent.getAction();
        if (TextUtils.equals(launchAction, gestureAction)) {
            //handle gesture
            Log.d(logTag, launchAction);
            // Passing a null receiver registers nothing; the call only returns the most recent
            // sticky ModeChange intent, or null when none exists.
            Intent modeChangeIntent = this.registerReceiver(null, new IntentFilter("com.htc.AutoMotive.Service.ModeChange"), "com.htc.permission.APP_DEFAULT", null);
            if(null != modeChangeIntent) {
                final String currentModeExtra = "AutoMotive_Current_Mode";
                // -1 marks a missing extra and, like every value other than 0, ends handling
                // without action.
                int current_mode = modeChangeIntent.getIntExtra(currentModeExtra, -1);
                if(0 == current_mode) {
                    CustomizationSettings customizationSettings = 
                            CustomizationSettings.getInstance(this);
                    if(customizationSettings.hasHtcSpeakerPackage()) {                        
                        Log.d(logTag, "In automotive mode, launch speak");
                        PhoneStateMonitor phoneStateMonitor = PhoneStateMonitor.getInstance(appContext);
                        // A null monitor is treated as not in a call, so the launch check
                        // continues.
                        if(null != phoneStateMonitor &&
                            phoneStateMonitor.isInCall()) {
                            Log.d(logTag, "InCall!, stop launch speak");
                        } else {
                            boolean isSpeakerAvailable = customizationSettings.isHfmSupported();
                            if(isSpeakerAvailable) {
                                try {
                                if(4 ==
                                        CustomizationSettings.getInstance(appContext).
                                        getHfmLocaleStatus(MainActivity.getCurrentLocale()))
                                {
                                    // The dialog is shown through MainActivity's static fragment
                                    // manager; any exception from this block or from startActivity
                                    // is caught and only printed.
                                    WarningDialogFragment dialog = WarningDialogFragment.newInstance(1244);
                                    dialog.show(MainActivity.fragmentManager, "Car mode");
                                } else {
                                    Intent intent = new Intent("com.htc.HTCSpeaker.HtcSpeakLauncher");
                            
                                    // NEW_TASK is required to start an activity from a service
                                    // context; NO_HISTORY keeps the launched activity out of the
                                    // back stack once it is left.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                }
                                } catch(Exception e) {e.printStackTrace();}
                            } else {
                                Log.d(logTag, "Speak is currently not available in this language.");
                                if(!ProcessWhiteList.isEnabled(appContext)) {
                                    this.handler.post(new ToastRunnable(this,
                                              appContext.getString(R.string.no_support_htcspeaker)));
                                }
                            }
                        }
                    } 
                }
            }
        }
    }
}
