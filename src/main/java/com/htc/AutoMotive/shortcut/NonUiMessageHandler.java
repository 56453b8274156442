package com.htc.AutoMotive.shortcut;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Runs the shortcut store work of HomeShortcutControl on its worker thread, and hands the view
 * work that follows back to the UI handler.
 */
final class NonUiMessageHandler extends Handler {

    final HomeShortcutControl control;

    NonUiMessageHandler(HomeShortcutControl control, Looper looper) {
        super(looper);
        this.control = control;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i("HomeShortcutControl", "NonUiMessageHandler: msg=" + msg.what);
        switch (msg.what) {
            case 29877:
                control.loadShortcutList();
                control.uiHandler.post(new RefreshCellsRunnable(control));
                break;
            case 29878:
                control.saveAllItemsToDb();
                break;
            case 29880:
                control.removeItemInDb(msg);
                break;
            case 29882:
                control.updateItemPositionInDb(msg.arg1, msg.arg2, (ShortcutItem) msg.obj);
                break;
            case 29883:
                control.handleAddResult((Intent) msg.obj);
                break;
            case 298881:
                control.refreshItemTitles();
                control.uiHandler.post(new RefreshCellsRunnable(control));
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
