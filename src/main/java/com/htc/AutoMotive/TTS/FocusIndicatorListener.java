/*
 * Shows the given indicator view while its button has focus and hides it otherwise. INVISIBLE,
 * unlike GONE, keeps the indicator's space in the layout.
 */
package com.htc.AutoMotive.TTS;

import android.app.Activity;
import android.view.View;

class FocusIndicatorListener implements View.OnFocusChangeListener {
	final Activity activity;
	final View view;

    FocusIndicatorListener(Activity a, View v)
    {
        activity=a;
        view=v;
    }
    
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	    if (hasFocus) 
	    	view.setVisibility(View.VISIBLE);
		else
			view.setVisibility(View.INVISIBLE);
	}
}
