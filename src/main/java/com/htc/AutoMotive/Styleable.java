package com.htc.AutoMotive;

/**
 * The attribute arrays that views and theme helpers read, as aapt declares them in R.styleable.
 */
public final class Styleable {
    public static final int[] ThemeColor = R.styleable.ThemeColor;
    public static final int[] color_theme_styleable = R.styleable.color_theme_styleable;
    public static final int[] ShortcutCellLayout = R.styleable.ShortcutCellLayout;
    public static final int[] MainPageLayoutLP = R.styleable.MainPageLayoutLP;
}
