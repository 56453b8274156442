package com.htc.AutoMotive.shortcut;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.htc.AutoMotive.carousel.MainActivity;

/**
 * Applies a shortcut added on the worker thread to the home screen: 13556 carries the page count
 * before (arg1) and after (arg2) the add.
 */
class UiMessageHandler extends Handler {
    final HomeShortcutControl control;

    UiMessageHandler(HomeShortcutControl control) {
        this.control = control;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i("HomeShortcutControl", "UiMessageHandler: msg=" + msg.what);
        if (msg.what == 13556) {
            HomeShortcutControl.pageCount = msg.arg2;
            control.refreshAllCells();
            // A page that the new shortcut opened is shown at once.
            ((MainActivity) control.activity).snapToPage(msg.arg2 > msg.arg1);
        } else {
            super.handleMessage(msg);
        }
    }
}
