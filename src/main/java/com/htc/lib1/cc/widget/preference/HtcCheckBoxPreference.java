/*
 * A check box preference whose constructors wrap the given context in a ContextThemeWrapper with
 * Styles.Preference before calling super. The superclass therefore resolves its attributes against
 * that theme.
 */
package com.htc.lib1.cc.widget.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.htc.lib1.cc.Styles;

public class HtcCheckBoxPreference extends CheckBoxPreference {

    public HtcCheckBoxPreference(Context context) {
        super(new ContextThemeWrapper(context, Styles.Preference));
    }

    public HtcCheckBoxPreference(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, Styles.Preference), attrs);
    }

    public HtcCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(new ContextThemeWrapper(context, Styles.Preference), attrs, defStyle);
    }
}
