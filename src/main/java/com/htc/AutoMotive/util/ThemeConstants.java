package com.htc.AutoMotive.util;

import android.graphics.Color;

public class ThemeConstants {
	
	public static int itemSize = 44;
	/**
	 * With itemSize 44: (44 - 4) / 8 + 1 = 6. This is computed once at class load, so changing
	 * itemSize later does not update it.
	 */
	public static int gridCount = (itemSize - 4)/8 + 1;
	
	public static final int GREEN = Color.parseColor("#FF4ea770"); // green
	public static final int BLUE =  Color.parseColor("#33b5e5"); // blue
	public static final int RED =  Color.parseColor("#ed1c24"); // red
	 
}
