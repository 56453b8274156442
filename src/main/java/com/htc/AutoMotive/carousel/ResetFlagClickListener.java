/*
 * Button listener that clears MainActivity's leaveDialogShown flag, ignoring both the dialog and
 * which button was pressed.
 */
package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;

class ResetFlagClickListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;

    ResetFlagClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.leaveDialogShown = false;
    }
}
