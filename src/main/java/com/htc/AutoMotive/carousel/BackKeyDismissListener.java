/*
 * Dialog key listener that cancels the dialog on a complete back press, first clearing
 * MainActivity's leaveDialogShown flag. Back key events are always consumed; every other key
 * returns false so the dialog handles it normally.
 */
package com.htc.AutoMotive.carousel;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener
{
    final MainActivity activity;
    boolean backKeyDown;

    BackKeyDismissListener(MainActivity activity)
    {
        this.activity = activity;
        backKeyDown = false;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        boolean consumed = true;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    backKeyDown = true;
                }
                else if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    // An UP counts only after this listener saw the matching DOWN, so a lone back
                    // release arriving without a press here is ignored.
                    if (backKeyDown)
                    {
                    	activity.leaveDialogShown = false;
                        dialog.cancel();
                        backKeyDown = false;
                    }
                }
                break;
            default:
                consumed = false;
        }
        return consumed;
    }
}
