/*
 * Handles a pick in a ListChoiceItem single-choice dialog. It marks only the chosen entry as
 * enabled and saves that entry's label under its name. It updates the owning entry's displayed
 * value and, for the FM channel setting, sends the chosen frequency to the Bluetooth service
 * controller. It then dismisses the dialog.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.content.DialogInterface;

import com.htc.AutoMotive.Bluetooth.BluetoothServiceController;
import com.htc.AutoMotive.R;

import java.util.ArrayList;

class ChoiceClickListener implements DialogInterface.OnClickListener
{
    final ListChoiceItem owner;

    ChoiceClickListener(final ListChoiceItem owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ArrayList<SettingEntry> arrayList = this.owner.provider.getItems();

        for (SettingEntry item : arrayList)
        {
            item.setEnabled(false);
        }
        // which is the clicked row index, in the same item order that ListChoiceItem.createDialog
        // used to build the rows.
        arrayList.get(which).setEnabled(true);

        SettingEntry updatedItem = arrayList.get(which);
        String updatedItemName = updatedItem.getName(); // used to write preference 
        String updatedItemNameLabel = updatedItem.getLabel();
        
        // savePreference stores a label of "true" or "false" as a boolean and any other label as a
        // string.
        PreferenceHelper.getInstance(this.owner.context).savePreference(updatedItemName, updatedItemNameLabel);
        
        String selectItemName = updatedItem.getValue();
        
        // a currently connected device is shown as "connected to"
        if((selectItemName.equals(BluetoothStateMonitor.getA2dpDeviceName()))||
                (selectItemName.equals(BluetoothStateMonitor.getHeadsetDeviceName()))){
            this.owner.entry.setDefaultValue(this.owner.context.getString(R.string.bt_connect_to,selectItemName));
        }else{
            this.owner.entry.setDefaultValue(selectItemName);
        }
        
        //For fm frequency setting
        if(this.owner.entry.getName().equals("fm_channel")){    
            // The entry value must parse as a float, for example "101.5" gives 101.5f; a value
            // that is not numeric throws NumberFormatException.
            float currentFreqency = Float.parseFloat(updatedItem.getValue());
            
            BluetoothServiceController.setFrequency(currentFreqency);
        }        
        
        this.owner.dialog.dismiss();
    }
}
