/*
 * Runnable that sets MainActivity's resetPending flag and shows its masthead view; because it
 * touches a view, it must run on the UI thread.
 */
package com.htc.AutoMotive.carousel;

import android.view.View;

class ShowViewRunnable implements Runnable
{
    final MainActivity activity;

    ShowViewRunnable(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.resetPending = true;
        // make mastheadView visible
        activity.mastheadView.setVisibility(View.VISIBLE);
    }
}
