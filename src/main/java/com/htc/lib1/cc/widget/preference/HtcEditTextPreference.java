/*
 * An edit-text preference built on a context themed with Styles.Preference. It stores its own
 * layout id and hands view creation to HtcPreference.adjustCreateView, with a callback back into
 * EditTextPreference's own view creation.
 */
package com.htc.lib1.cc.widget.preference;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.htc.lib1.cc.Styles;

public class HtcEditTextPreference extends EditTextPreference
{
    /**
     * Holds the id from setLayoutResource and is returned by getLayoutResource. It is 0 until a
     * layout is set.
     */
    private int mCustomLayoutResId = 0;

    public HtcEditTextPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(new ContextThemeWrapper(context, Styles.Preference), attrs, defStyle);
    }

    public HtcEditTextPreference(Context context, AttributeSet attrs)
    {
        super(new ContextThemeWrapper(context, Styles.Preference), attrs);
    }

    public HtcEditTextPreference(Context context)
    {   
        super(new ContextThemeWrapper(context, Styles.Preference));
    }    
   
    @Override
    public int getLayoutResource() {
        return mCustomLayoutResId;
    }
        
    @Override
    protected View onCreateView(ViewGroup parent)
    {
        // The anonymous callback reaches the framework implementation through
        // HtcEditTextPreference.super, since a plain super call there would refer to the anonymous
        // class's own parent.
        return HtcPreference.adjustCreateView(this.getContext(), parent, mCustomLayoutResId, new HtcPreference.ReferenceViewCreater(){

            @Override
            public View onCreateView(ViewGroup parent) {
                return HtcEditTextPreference.super.onCreateView(parent);
            }
        });
    }
     
    /**
     * Only records the id in this class. The superclass setter is not called.
     */
    @Override
    public void setLayoutResource(int layoutResId)
    {
        this.mCustomLayoutResId = layoutResId;
    }
}
