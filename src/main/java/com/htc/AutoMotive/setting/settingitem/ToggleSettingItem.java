/*
 * Flips one boolean settings row when it is activated, saves it and returns null because no dialog
 * is shown.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.app.Dialog;
import android.content.Context;
import android.provider.Settings;

public class ToggleSettingItem extends SettingItem {

    private SettingListProvider provider;
    private Context context;
    public int index;
    
    public ToggleSettingItem(Context context, SettingListProvider provider, int index){
        this.context = context;
        this.provider = provider;
        this.index = index;
    }
    
    @Override
    public Dialog createDialog(){
        SettingEntry item = provider.getItems().get(index);
        if(item.isEnabled()){
            item.setEnabled(false);
            // The label mirrors the flag as "true" or "false", so savePreference stores it as a
            // boolean under the entry's name.
            item.setLabel("false");
        } else {
            item.setEnabled(true);
            item.setLabel("true");
        }
        PreferenceHelper.getInstance(this.context).savePreference(item.getName(), item.getLabel());        
        // The auto_launch entry is also copied to a system setting as 1 or 0; for example,
        // enabling it writes 1.
        if(item.getName().equals("auto_launch")){
            Settings.System.putInt(this.context.getContentResolver(), "auto_launch_car_dock", item.isEnabled() ? 1 : 0);        
        }
        return null;
    }
}
