/*
 * Screen that shows a warning dialog during driving mode and closes when driving stops or car mode
 * exits. Its two receivers are registered in onResume and unregistered in onPause, so they act
 * only while it is in the foreground. The dialog is built once in onCreate, shown on each focus
 * gain and dismissed on pause.
 */
package com.htc.AutoMotive.util;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.htc.AutoMotive.carousel.DebugLog;
import com.htc.AutoMotive.carousel.WarningDialogFragment;

public class DrivingModeWarningActivity extends Activity {
	
	static final String logTag = DrivingModeWarningActivity.class.getSimpleName();

    WarningDialogFragment warningDialog;
    private BroadcastReceiver drivingModeReceiver, exitReceiver;  
	
	/**
	 * The receivers are built once in the constructor, so the instances registered in onResume are
	 * the same ones onPause unregisters; unregistering an instance that was never registered
	 * throws.
	 */
	public DrivingModeWarningActivity() {	
		this.exitReceiver = new ExitReceiver(this);
		this.drivingModeReceiver = new DrivingModeReceiver(this);
	}

	
	@Override
    protected void onCreate (Bundle savedInstanceState) {
		
		DebugLog.debug(logTag, "onCreate()");
		
        super.onCreate(savedInstanceState);
        warningDialog = WarningDialogFragment.newInstance(1239);
	}
	
	@Override
    protected void onPause() {
		
		DebugLog.debug(logTag, "onPause()");
		
        if ((warningDialog != null) && (warningDialog.getDialog() != null) &&
        		warningDialog.getDialog().isShowing()) {
        
        	warningDialog.dismiss();
        }

        unregisterReceiver(exitReceiver);
        unregisterReceiver(drivingModeReceiver);  
        
        super.onPause();
    }
	
	@Override
	public void onResume () {
		
		DebugLog.debug(logTag, "onResume()");
		
		// Only senders that hold the given permission can reach the driving-mode receiver.
		registerReceiver(drivingModeReceiver, new IntentFilter("com.htc.HTCMirrorLinkServer.DRIVING_MODE"), "com.htc.permission.APP_DEFAULT", null);
		registerReceiver(exitReceiver, new IntentFilter(UiModeManager.ACTION_EXIT_CAR_MODE));
        super.onResume();
    }
	
	@Override
    public void onWindowFocusChanged (boolean hasFocus) {
        
        DebugLog.debug(logTag, "onWindowFocusChanged()");
        if (hasFocus && (warningDialog != null)) {
        	DebugLog.debug(logTag, "show warning dialog");
            warningDialog.show(getFragmentManager(), "in_driving_mode");
        }

        super.onWindowFocusChanged(hasFocus);
    }

}
