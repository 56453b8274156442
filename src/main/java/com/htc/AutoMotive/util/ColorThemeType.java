/*
 * Names the three theme colors that ThemeColorResolver.resolve can look up.
 */
package com.htc.AutoMotive.util;

public enum ColorThemeType {
	COLOR_CATEGORY,
	COLOR_OVERLAY,
	COLOR_MULTIPLY
}
