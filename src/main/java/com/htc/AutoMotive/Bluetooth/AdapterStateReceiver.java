package com.htc.AutoMotive.Bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.htc.AutoMotive.carousel.DebugLog;

/**
 * Carries on when the adapter the service turned on is up: the remembered devices are connected.
 */
class AdapterStateReceiver extends BroadcastReceiver {
	final BluetoothService2 service;

	AdapterStateReceiver(BluetoothService2 service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (TextUtils.equals(intent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED)) {
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			DebugLog.debug("bt_adapter_state", "adapter state = " + state);
			if (state == BluetoothAdapter.STATE_ON) {
				service.startAutoConnect();
			}
		}
	}
}
