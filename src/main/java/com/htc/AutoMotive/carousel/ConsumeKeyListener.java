package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the back key from closing the driving-mode warning; only its OK button does.
 */
class ConsumeKeyListener implements DialogInterface.OnKeyListener {

	final WarningDialogFragment fragment;

	ConsumeKeyListener(WarningDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
