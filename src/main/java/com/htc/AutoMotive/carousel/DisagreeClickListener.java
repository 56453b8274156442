/*
 * Handles the disclaimer's disagree button: sets hasScrolledToBottom, reports the EULA as
 * declined, broadcasts a mode change, then clears the host's disclaimer flag, leaves car mode and
 * cancels the dialog.
 */
package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;
import android.util.Log;

import com.htc.AutoMotive.util.Utils;

class DisagreeClickListener implements
		DialogInterface.OnClickListener {
	final WarningDialogFragment fragment;
	
	DisagreeClickListener(WarningDialogFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.hasScrolledToBottom = true;
		Log.d(WarningDialogFragment.TAG, "user disagree discclaimer");
		fragment.sendEulaStatus(false);
		Utils.sendModeChangeBroadcast(fragment.getActivity());
		// The host must be a MainActivity; the casts run only while the fragment is attached.
		if (fragment.getActivity() != null) {
			((MainActivity) fragment.getActivity()).setDisclaimerShowing(false);
			((MainActivity)fragment.getActivity()).leaveCarMode();						
		}
		
		dialog.cancel();
	}
}
