/*
 * Highlights a text view in overlay_color while focus is held, and restores the supplied color
 * state list when focus leaves.
 */
package com.htc.AutoMotive.carousel;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.htc.AutoMotive.R;

class EmergencyModeFocusListener implements View.OnFocusChangeListener {
	
	final View view;
	final ColorStateList normalColor;
	final EmergencyModeActivity activity;
	
	EmergencyModeFocusListener(EmergencyModeActivity activity, View view, ColorStateList normalColor) {
		this.activity = activity;
		this.view = view;
		this.normalColor = normalColor;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The view that gets recolored is the one from the constructor, not v, so it must be a
		// TextView or the cast throws.
		if (hasFocus) {
			((TextView) view).setTextColor(activity.getResources().getColor(R.color.overlay_color));
		} else {
			((TextView) view).setTextColor(normalColor);
		}
	}
	
}
