/*
 * Margin layout params with one extra alignment value, read from XML attributes, or left unset
 * when built in code or copied from other params.
 */
package com.htc.AutoMotive.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.htc.AutoMotive.R;

public class MainPageLayoutParams extends ViewGroup.MarginLayoutParams {
    public static int ALIGN_CENTER = 1;
    public static int ALIGN_END = 2;
    public static int ALIGN_FILL = 3;
    public static int ALIGN_START = 0;
    /**
     * -1 means no alignment was given; set values run from ALIGN_START 0 to ALIGN_FILL 3.
     */
    public int alignment = -1;

    public MainPageLayoutParams(int width, int height) {
        super(width, height);
    }

    public MainPageLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainPageLayoutLP);
        // Attribute index 0 of the styleable; stays -1 when the attribute is absent.
        this.alignment = a.getInt(0, this.alignment);
        a.recycle();
    }

    public MainPageLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
