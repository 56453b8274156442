/*
 * Wraps the default shared preferences in one shared instance that the setting items use to read
 * and write values. savePreference and getString treat the strings "true" and "false" as booleans,
 * so a setting written as text is stored and read back as a boolean under the same key. Writes use
 * apply, so a change is visible in memory at once and saved to disk in the background.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.htc.AutoMotive.carousel.DebugLog;

public class PreferenceHelper {

    private SharedPreferences defaultPrefs;
    private SharedPreferences carPrefs;
    private Context context = null;
    private SharedPreferences.Editor editor;
    //singleton instance
    private static PreferenceHelper instance = null;
    
    //made the constructor a private since it is a single instance class
    private PreferenceHelper(Context context) {
        this.context = context;
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        carPrefs = context.getSharedPreferences("Car_sound_effect_value", Context.MODE_MULTI_PROCESS);
    }
    
    /**
     * The first caller's context is kept for the life of the process, and later calls ignore their
     * context argument.
     */
    public static PreferenceHelper getInstance(final Context context) {
        if (instance == null )  
        { 
            instance = new PreferenceHelper(context);  
        }
        return instance;
    }
    
    public int getInt(String key, int defaultValue) { 
    	return defaultPrefs.getInt(key, defaultValue);
    }
    
    public Boolean getBoolean(String key, Boolean defaultValue) { 
    	return defaultPrefs.getBoolean(key, defaultValue);
    }
    
    public void savePreference(String name, String value){
        DebugLog.debugFormat("PreferenceMgr", "Save the preference - NAME:%s, VALUE:%s.", name, value);
        editor = defaultPrefs.edit();
        // For example, savePreference("auto_launch", "true") stores boolean true, while "True"
        // does not match, because equals is case-sensitive, and is stored as a string.
        if(value.equals("true") || value.equals("false")){
            editor.putBoolean(name, Boolean.parseBoolean(value));
        } else {
            editor.putString(name, value);
        }
        editor.apply();
        
    }
    
    public String getString(String key,  String defaultValue) {  
        // The default decides the type that is read: a default of "false" reads the key as a
        // boolean and returns "true" or "false", so the key must have been stored as a boolean.
        if(defaultValue.equals("true") || defaultValue.equals("false")){  
            return String.valueOf(defaultPrefs.getBoolean(key, Boolean.parseBoolean(defaultValue)));
        } else {  
            return defaultPrefs.getString(key, defaultValue);
        }
    }
    
   
    
    public void putInt(String key, int value)
    {
        defaultPrefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, Boolean value)
    {
        defaultPrefs.edit().putBoolean(key, value).apply();
    }
}
