/*
 * Rebuilds the process whitelist from the restricted-app-list broadcast. Dynamic whitelisting is
 * switched on, the allowed set is cleared, and every listed package except this app's own is
 * added. When both the activity's driveModeActive and the static autoModeActive flags are set,
 * driving mode is enabled again afterwards.
 */
package com.htc.AutoMotive.carousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.htc.AutoMotive.util.ProcessWhiteList;

import java.util.ArrayList;

public class RestrictedAppListReceiver extends BroadcastReceiver
{
	final MainActivity activity;
	
	public RestrictedAppListReceiver(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent == null)
		{
			Log.d("CarMainActivity", "RestrictedAppListUpdateReceiver: action is null");
			return;
		}
		String action = intent.getAction();
		Log.d("CarMainActivity", "RestrictedAppListUpdateReceiver Intent action = " + action);
		if (action.equals("com.htc.HTCMirrorLinkServer.RESTRICTEDAPPLIST_UPDATE"))
		{
			String filter = intent.getStringExtra("DriveAppFilter");
			Log.d("CarMainActivity", "filter = " + filter);
			ProcessWhiteList.setDynamicWhiteList(true);
			// Clearing first makes the new list replace the previous one rather than add to it.
			ProcessWhiteList.clearAllowedProcesses();
			ArrayList<String> appList = intent.getStringArrayListExtra("RestrictedAppList");
			Log.d("CarMainActivity", "onReceive() APP list size: " + appList.size());
			for (int i = 0; i < appList.size(); i++)
			{
				Log.d("CarMainActivity", "App name =  " + appList.get(i));
				// Entries equal to com.htc.AutoMotive are logged and skipped.
				if (!appList.get(i).equals("com.htc.AutoMotive"))
				{
					ProcessWhiteList.addAllowedProcess(appList.get(i));
					continue;
				}
				Log.d("CarMainActivity", "filter out = " + appList.get(i));
			}

			if (activity.driveModeActive && MainActivity.autoModeActive)
			{
				activity.setDrivingModeEnabled(true);
			}
		}
		else
		{
			Log.d("CarMainActivity", "Unknown intent");
		}
	}

}
