package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;

import com.htc.AutoMotive.Bluetooth.BluetoothServiceController;

/**
 * "No" on the HTC Mini warning: the connection is kept and the warning is not shown again for it.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

	final WarningDialogFragment fragment;
	final BluetoothServiceController controller;

	ConfirmClickListener(WarningDialogFragment fragment, BluetoothServiceController controller) {
		this.fragment = fragment;
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (controller != null) {
			controller.clearHtcMiniConnected();
		}
		dialog.dismiss();
	}
}
