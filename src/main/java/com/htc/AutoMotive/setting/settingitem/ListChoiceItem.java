/*
 * Shows a list dialog for one setting entry, built from a SettingListProvider's items.
 * createDialog refreshes the provider, lists each item's value and preselects an enabled item.
 * ChoiceClickListener handles picks and CancelClickListener handles the cancel button; both read
 * this object's package-visible fields. For the default phone and media device entries the rows
 * get no click listener. The context must be an AutoMotiveSettings activity, which also receives
 * the dismiss event.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.DebugLog;
import com.htc.AutoMotive.setting.AutoMotiveSettings;
import com.htc.lib1.cc.widget.HtcAlertDialog;

import java.util.ArrayList;

public class ListChoiceItem extends SettingItem {

    private String title;
    SettingListProvider provider;
    Context context;    
    SettingEntry entry;
    HtcAlertDialog dialog = null;
    private DialogInterface.OnClickListener choiceListener = new ChoiceClickListener(this);

    private DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);
    

    public ListChoiceItem(Context context, String title, SettingListProvider provider , SettingEntry entry){
        this.context = context;
        this.title = title;
        this.provider = provider;
        this.entry = entry;
    }
    
    @Override
    public Dialog createDialog(){
        provider.onPrepare();
        ArrayList<SettingEntry> arrayList = provider.getItems();
        String[] strArray= new String[arrayList.size()];
        // If no item is enabled the first row is checked; if several are enabled, the last one
        // wins.
        int checkedItem=0; 
        for(int i=0; i<arrayList.size(); i++){
            SettingEntry item = arrayList.get(i);   
            strArray[i] = item.getValue();
        	if(item.isEnabled()){
        		checkedItem = i;
        	}
        }    
        
        if(entry.getName().equals("default_phone_device")||(entry.getName().equals("default_media_device"))){         
            dialog = new HtcAlertDialog.Builder(context)
                    .setIsAutoMotive(true)
                    .setTitle(this.title)
                    .setItems(strArray, null)
                    .setNegativeButton(R.string.common_va_cancel, cancelListener)
                    .create();
        } else {
        	dialog = new HtcAlertDialog.Builder(context)
       			        .setIsAutoMotive(true)
       			        .setTitle(this.title)
       			        .setSingleChoiceItems(strArray, checkedItem, choiceListener)
       			        .setNegativeButton(R.string.common_va_cancel, cancelListener)
       			        .create();
        }
        AutoMotiveSettings mainActivity = (AutoMotiveSettings)context;
        dialog.setOnDismissListener(mainActivity);
        
        // The dialog is shown only while the activity is not finishing. If show still throws, the
        // error is logged and the created dialog is returned anyway.
        if (mainActivity != null && !mainActivity.isFinishing()) {
            try
            {
               dialog.show();
            }
            catch (Exception e)
            {
                DebugLog.debug("ShowListViewCommand", "main activity has already been destroyed");
                e.printStackTrace();
            }
        }
        return dialog;
    }
    
    @Override
    public void hide() {
        if(dialog != null){
            dialog.dismiss();
        }
    }
    
    @Override
    public void update(){
        provider.onResume();
    }
}
