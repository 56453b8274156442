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
		java.lang.String s = intent.getAction();
		Log.d("CarMainActivity", (new StringBuilder()).append("RestrictedAppListUpdateReceiver Intent action = ").append(s).toString());
		if (s.equals("com.htc.HTCMirrorLinkServer.RESTRICTEDAPPLIST_UPDATE"))
		{
			java.lang.String s1 = intent.getStringExtra("DriveAppFilter");
			Log.d("CarMainActivity", (new StringBuilder()).append("filter = ").append(s1).toString());
			ProcessWhiteList.setDynamicWhiteList(true);
			ProcessWhiteList.clearAllowedProcesses();
			ArrayList arraylist = intent.getStringArrayListExtra("RestrictedAppList");
			Log.d("CarMainActivity", "onReceive() APP list size: " + arraylist.size());
			for (int i = 0; i < arraylist.size(); i++)
			{
				Log.d("CarMainActivity", (new StringBuilder()).append("App name =  ").append((java.lang.String)arraylist.get(i)).toString());
				if (!((java.lang.String)arraylist.get(i)).equals("com.htc.AutoMotive"))
				{
					ProcessWhiteList.addAllowedProcess((java.lang.String)arraylist.get(i));
					continue;
				}
				Log.d("CarMainActivity", (new StringBuilder()).append("filter out = ").append(arraylist.get(i).toString()).toString());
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
