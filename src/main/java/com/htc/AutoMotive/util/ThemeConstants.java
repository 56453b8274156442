package com.htc.AutoMotive.util;

import android.graphics.Color;

public class ThemeConstants {
	
	public static final int MAX_SHORTCUT_COUNT = 44;
	/**
	 * With 44 shortcuts, 4 on the home page and 8 on each other page: (44 - 4) / 8 + 1 = 6 pages.
	 */
	public static final int MAX_PAGE_COUNT = (MAX_SHORTCUT_COUNT - 4)/8 + 1;
	
	public static final int GREEN = Color.parseColor("#FF4ea770"); // green
	public static final int BLUE =  Color.parseColor("#33b5e5"); // blue
	public static final int RED =  Color.parseColor("#ed1c24"); // red
	 
}
