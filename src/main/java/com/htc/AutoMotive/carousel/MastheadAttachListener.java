/*
 * Starts a Masthead each time it is attached to a window, so it starts again after every
 * re-attach. Views that are not a Masthead are ignored, and detaching only logs.
 */
package com.htc.AutoMotive.carousel;

import android.util.Log;
import android.view.View;

import com.htc.lib1.masthead.view.Masthead;

class MastheadAttachListener implements View.OnAttachStateChangeListener {

	final MainActivity activity;
	
	MastheadAttachListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onViewAttachedToWindow(View v) {
        Log.d("CarMainActivity", "mMastheadAttachListener onViewAttachedToWindow");
        if (v instanceof Masthead) {
            Masthead masthead = (Masthead) v;
            masthead.start();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        Log.d("CarMainActivity", "mMastheadAttachListener onViewDetachedFromWindow");
    }
}
