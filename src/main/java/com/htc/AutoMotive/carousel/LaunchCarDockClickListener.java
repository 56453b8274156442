package com.htc.AutoMotive.carousel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.htc.AutoMotive.util.Utils;

/**
 * OK on the driving-mode warning: back to the car home screen, closing the screen that showed the
 * warning.
 */
class LaunchCarDockClickListener implements DialogInterface.OnClickListener {

	final WarningDialogFragment fragment;

	LaunchCarDockClickListener(WarningDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity activity = fragment.getActivity();
		if (activity != null) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_CAR_DOCK);
			intent.setPackage(activity.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Utils.startActivitySafely(activity, intent);
			activity.finish();
		}
	}
}
