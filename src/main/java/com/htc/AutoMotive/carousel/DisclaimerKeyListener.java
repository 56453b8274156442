package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the back key from closing the HTC Mini warning, so the user answers it.
 */
class DisclaimerKeyListener implements DialogInterface.OnKeyListener {

	final WarningDialogFragment fragment;

	DisclaimerKeyListener(WarningDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
