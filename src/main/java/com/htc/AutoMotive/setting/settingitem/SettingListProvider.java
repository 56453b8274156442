/*
 * Base for classes that supply the entries of a settings list. Subclasses fill items and may
 * override the empty lifecycle hooks; ListChoiceItem calls onPrepare before building its dialog
 * and onResume from update.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class SettingListProvider {
    protected Context context = null;
    protected BaseAdapter adapter = null;
    protected ArrayList<SettingEntry> items = null;
    protected SharedPreferences prefs;
    
    public SettingListProvider(final Context context){
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }
    
    public void onPrepare(){
    };    
    public void onResume(){
    };
    public void onClose(){
    };
    public void onDestroy(){
    };
    
    public ArrayList<SettingEntry> getItems(){
        return this.items;
    }        
    
    /**
     * items must be assigned first, because it is null until a subclass sets it.
     */
    public int getItemCount(){
        return this.items.size();
    }    
}
