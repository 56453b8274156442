/*
 * On any dialog button, posts a PageScrollRunnable to the dialog's scroll view, so the scroll runs
 * later on that view's thread.
 */
package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	DialogOkListener(WarningDialogFragment dialog) {
		this.dialog = dialog;
	}

	final WarningDialogFragment dialog;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.scrollView.post(new PageScrollRunnable(this));
	}

}
