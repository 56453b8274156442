/*
 * Negative-button handler for a ListChoiceItem dialog; it dismisses the owner's current dialog and
 * ignores both the button and the dialog argument.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final ListChoiceItem owner;

	CancelClickListener(final ListChoiceItem owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		this.owner.dialog.dismiss();
	}
}
