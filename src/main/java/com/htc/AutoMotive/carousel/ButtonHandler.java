/*
 * Dispatches dialog button clicks and a dismiss request on this handler's thread, and holds the
 * dialog only through a weak reference. For the three standard button codes, msg.obj must be a
 * DialogInterface.OnClickListener, which is called with the dialog and the code. For message 1,
 * msg.obj is the dialog, and what happens depends on two flags the fragment sets.
 */
package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

class ButtonHandler extends Handler {

	/**
	 * get() returns null once the dialog has been collected, and that null is what the click
	 * listener then receives.
	 */
	private WeakReference<DialogInterface> dialogRef;
	final WarningDialogFragment fragment;

	public ButtonHandler(WarningDialogFragment fragment, DialogInterface dialog) {
		super();
		this.fragment = fragment;
		this.dialogRef = new WeakReference<DialogInterface>(dialog);
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d(WarningDialogFragment.TAG, "ButtonHandler::handleMessage " + msg.what);

		switch (msg.what) {
		case DialogInterface.BUTTON_POSITIVE:
		case DialogInterface.BUTTON_NEUTRAL:
		case DialogInterface.BUTTON_NEGATIVE:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
			break;
		// The standard button codes are -1, -2 and -3, so they never collide with 1. The dialog
		// closes if the user scrolled to the bottom, or closes after the disclaimer is agreed when
		// fallbackAgree is set; otherwise it stays open.
		case 1:
			if (fragment.hasScrolledToBottom) {
				((DialogInterface) msg.obj).dismiss();
			} else if (fragment.fallbackAgree) {
				fragment.agreeDisclaimer();
				((DialogInterface) msg.obj).dismiss();
			}
			break;
		default:
			break;
		}
	}
}
