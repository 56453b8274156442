/*
 * Receives device-info change events from the common API and only logs that one arrived. The
 * event, param and bundle values are not read.
 */
package com.htc.AutoMotive.carousel;

import android.os.Bundle;
import android.util.Log;

import com.mirrorlink.android.commonapi.DeviceInfoListenerStub;

class DeviceInfoCallback extends DeviceInfoListenerStub {

	final MainActivity activity;
	
	DeviceInfoCallback(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDeviceInfoChanged(int event, int param, Bundle bundle) {
		Log.d("CarMainActivity", "onDeviceInfoChanged");
	}
}
