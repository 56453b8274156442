/*
 * Subclass of h whose a method answers a color lookup from a fixed theme. It wraps the owning
 * activity's baseContext with the CategoryFour style, reads ThemeColor at the given index, falls
 * back to the passed themeColor when that attribute is undefined, and recycles the array before
 * returning.
 */
package com.htc.AutoMotive.util;

import android.content.res.TypedArray;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.htc.AutoMotive.R;

class ThemeColorObserver extends com.htc.lib1.cc.c.h {
    final ColorThemeBaseActivity activity;
   
    ThemeColorObserver(ColorThemeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int a(int index, int themeColor) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity.baseContext, R.style.HtcDeviceDefault_CategoryFour);
        TypedArray a = wrapper.obtainStyledAttributes(R.styleable.ThemeColor);
        int retColor = a.getColor(index, themeColor);
        Log.d("ColorThemeBaseActivity", "R.style.HtcDeviceDefault_CategoryFour=[2130903040"
                + "] index=[" + index
                + "] themeColor=[" + themeColor 
                + "] retColor=[" + retColor + "]");
        a.recycle();
        return retColor;
    }

}
