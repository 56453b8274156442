package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;

/**
 * Closes the dialog, then passes the click on to the caller's listener.
 */
class DismissingClickListener implements DialogInterface.OnClickListener {

	final DialogInterface.OnClickListener listener;

	DismissingClickListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (listener != null) {
			listener.onClick(dialog, which);
		}
	}
}
