/*
 * Consumes every Back key event on the disclaimer dialog and treats a full press, down then up, as
 * refusing it. The down event sets fragment.disclaimerShown, and the matching up event clears it
 * and leaves car mode. An up event with no down before it does nothing. Other keys return false,
 * so the dialog handles them as usual.
 */
package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.htc.AutoMotive.util.Utils;

class DisclaimerBackKeyListener implements DialogInterface.OnKeyListener {

	final WarningDialogFragment fragment;

	DisclaimerBackKeyListener(WarningDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				fragment.disclaimerShown = true;
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				if (fragment.disclaimerShown) {
					fragment.disclaimerShown = false;
					Log.d(WarningDialogFragment.TAG, "user press back at disclaimer");
					fragment.sendEulaStatus(false);
					Utils.sendModeChangeBroadcast(fragment.getActivity());
					// getActivity() is null once the fragment is detached, and the casts assume
					// the host activity is a MainActivity.
					if (fragment.getActivity() != null) {
						((MainActivity) (fragment.getActivity())).setDisclaimerShowing(false);
						((MainActivity) (fragment.getActivity())).leaveCarMode();
					}

					// Cancelling comes last so the EULA status and the activity's state are
					// updated before the dialog's own cancel handling runs.
					dialog.cancel();
				}
			}
			handled = true;
			break;
		}

		return handled;
	}
}
