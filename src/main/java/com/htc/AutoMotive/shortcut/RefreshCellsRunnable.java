package com.htc.AutoMotive.shortcut;

import com.htc.AutoMotive.carousel.MainActivity;

/**
 * Lays every attached shortcut page out again from the list, on the UI thread, and gives the home
 * pager the page count.
 */
class RefreshCellsRunnable implements Runnable {
    final HomeShortcutControl control;

    RefreshCellsRunnable(HomeShortcutControl control) {
        this.control = control;
    }

    @Override
    public void run() {
        control.refreshAllCells();
        ((MainActivity) control.activity).snapToPage(false);
    }
}
