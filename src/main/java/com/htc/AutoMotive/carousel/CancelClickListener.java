package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;

import com.htc.AutoMotive.Bluetooth.BluetoothServiceController;

/**
 * "Yes" on the HTC Mini warning: the HTC Mini's hands-free connection is cancelled.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

	final WarningDialogFragment fragment;
	final BluetoothServiceController controller;

	CancelClickListener(WarningDialogFragment fragment, BluetoothServiceController controller) {
		this.fragment = fragment;
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (controller != null) {
			controller.disconnectHtcMini();
		}
		dialog.dismiss();
	}
}
