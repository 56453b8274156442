package com.htc.AutoMotive.TTS;

import android.view.View;

/**
 * The indicator is shown only while its button has focus, which supports navigation without touch.
 */
class FocusIndicatorListener implements View.OnFocusChangeListener {
	final TTSActivity activity;
	final View view;

    FocusIndicatorListener(TTSActivity a, View v)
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
