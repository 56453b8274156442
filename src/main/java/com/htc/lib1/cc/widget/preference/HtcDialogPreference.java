/*
 * A dialog preference built on a context themed with Styles.Preference. It keeps its own layout id
 * in place of the framework's. View creation goes through HtcPreference.adjustCreateView, which
 * gets that id and a way to call the framework's own view creation.
 */
package com.htc.lib1.cc.widget.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.htc.lib1.cc.Styles;

public class HtcDialogPreference extends DialogPreference {
    
    /**
     * Holds the id from setLayoutResource, and getLayoutResource reports it. It stays 0 until a
     * layout is set.
     */
    private int mCustomLayoutResId = 0;
    
    public HtcDialogPreference(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, Styles.Preference), attrs);
    }
    
    public HtcDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(new ContextThemeWrapper(context, Styles.Preference), attrs, defStyle);
    }
    
    @Override
    public int getLayoutResource(){
        return mCustomLayoutResId;
    }
    
    @Override
    protected View onCreateView(ViewGroup parent) {
        // HtcDialogPreference.super is needed because an anonymous class can reach the overridden
        // DialogPreference.onCreateView only through the outer class.
        return HtcPreference.adjustCreateView(this.getContext(), parent, mCustomLayoutResId,
                    new HtcPreference.ReferenceViewCreater(){
                        @Override
                        public View onCreateView(ViewGroup parent){
                            return HtcDialogPreference.super.onCreateView(parent);
                        }
                    }
                );
    }
    
    @Override
    public void setLayoutResource(int resId) {
        this.mCustomLayoutResId = resId;
    }
    
}
