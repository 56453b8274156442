/*
 * Reads one of three colors from the context's current theme through color_theme_styleable; an
 * undefined attribute yields 0.
 */
package com.htc.AutoMotive.util;

import android.content.Context;
import android.content.res.TypedArray;

public class ThemeColorResolver {
	
	public static int resolve(Context context, ColorThemeType colorType){		
		TypedArray a = context.obtainStyledAttributes(com.htc.AutoMotive.R.styleable.color_theme_styleable);
		int color = 0;
		
		switch (colorType) {
		// The indexes are 0 for category, 1 for multiply and 2 for overlay, which is not the
		// enum's declaration order.
		case COLOR_CATEGORY:
			color = a.getColor(0, 0);
			break;
			
		case COLOR_OVERLAY:
			color = a.getColor(2, 0);
			break;
			
		case COLOR_MULTIPLY:
			color = a.getColor(1, 0);
			break;
		}
		a.recycle();
		
		return color;
	}
}
