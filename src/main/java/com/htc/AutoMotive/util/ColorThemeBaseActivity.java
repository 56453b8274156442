/*
 * Base activity that, on creation, applies the style id from the launching intent's "theme" extra
 * (the CategoryFour style when the extra is absent), then creates a ThemeColorObserver bound to
 * itself and passes it to e.a. The observer reads baseContext, so that field is set before the
 * observer exists.
 */
package com.htc.AutoMotive.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.htc.AutoMotive.R;

public class ColorThemeBaseActivity extends Activity{
    Context baseContext;
    private ThemeColorObserver themeObserver;
    private final String logTag = "ColorThemeBaseActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");

        baseContext = getBaseContext();
        
        com.htc.lib1.cc.c.e.a(this, 0);
     
    	int currentTheme = getIntent().getIntExtra("theme", R.style.HtcDeviceDefault_CategoryFour);
    	this.setTheme(currentTheme);
    	Log.d(logTag, "Register setObtianThemeListener");
    	themeObserver = new ThemeColorObserver(this);
        if(null != themeObserver) { 
        	com.htc.lib1.cc.c.e.a(themeObserver);
        }
    }
}
