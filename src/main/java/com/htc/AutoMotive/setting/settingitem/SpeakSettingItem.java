/*
 * Toggles one system setting when its row is activated and broadcasts the combined state of three
 * such settings. createDialog flips the row's entry, stores 1 or 0 in Settings.System under
 * settingKey and calls notifySettingChange. notifySettingChange reads all three keys and sends
 * them as boolean extras. createDialog returns null because no dialog is shown.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

public class SpeakSettingItem extends SettingItem {

	private SettingListProvider provider;
	private Context context;
	public int index;
	public String settingKey;
    private int defaultValue;	
	
	public SpeakSettingItem(Context context, SettingListProvider provider, int index, String settingKey){
		this.context = context;
		this.provider = provider;
		this.index = index;
		this.settingKey = settingKey;
		// The wakeup key defaults to off and every other key to on, matching the defaults that
		// notifySettingChange uses.
		if(this.settingKey.equals("htcspeak_wakeup")){
		    defaultValue = 0;
		}else{
		    defaultValue = 1;
		}
	}
	
	public static void notifySettingChange(Context context) {
		boolean bWakeup = getSettingBoolean(context, "htcspeak_wakeup", 0);
		boolean bReadout = getSettingBoolean(context, "htcspeak_readoutnoti", 1);
		boolean bNotiPreview = getSettingBoolean(context, "htcspeak_noti_preview", 1);
		Intent intent = new Intent("com.htc.HTCSpeaker.setting_change");
		intent.putExtra("extra_wakeup_value", bWakeup);
		intent.putExtra("extra_readout_value", bReadout);
		intent.putExtra("extra_noti_preview_value", bNotiPreview);
		context.sendBroadcast(intent);
		Log.d("SystemSettingsCommand", String.format("notifySettingChange: bWakeup = %b, bReadout = %b, bNotiPreview = %b", bWakeup, bReadout, bNotiPreview));
	}
	
	public static boolean getSettingBoolean(Context context, String sKey, int defaultValue) {
		// Only a stored 1 counts as true; 0, 2 or any other value reads as false.
		return (Settings.System.getInt(context.getContentResolver(), sKey, defaultValue) == 1);
	}
	
	@Override
	public Dialog createDialog(){
		SettingEntry item = provider.getItems().get(index);
		if(item.isEnabled()){
            item.setEnabled(false);
            item.setLabel("false");
        } else {
            item.setEnabled(true);
            item.setLabel("true");
        } 

		if(settingKey.equals("htcspeak_readoutnoti")){
		    // The preview entry must sit directly after this one in the provider's list; its
		    // visibility follows the new enabled state.
		    SettingEntry preview = provider.getItems().get(index + 1);
		    preview.visible = item.isEnabled();
		}

		Settings.System.putInt(this.context.getContentResolver(), settingKey, item.isEnabled() ? 1 : 0 );
		notifySettingChange(context);
		return null;
	}
	
	public boolean readSetting()
	{
	    return Settings.System.getInt(context.getContentResolver(), settingKey, defaultValue) == 1;
	}
}
