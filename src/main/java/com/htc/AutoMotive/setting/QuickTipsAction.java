/*
 * Stands in as the help entry's action: opening its dialog launches the help screen through
 * MainPageList and returns no dialog.
 */
package com.htc.AutoMotive.setting;

import android.app.Dialog;

import com.htc.AutoMotive.setting.settingitem.SettingItem;

// Handling quick tips click event
class QuickTipsAction extends SettingItem {
    final MainPageList owner;
    QuickTipsAction(MainPageList owner) {
        this.owner = owner;
    }

    @Override
    public Dialog createDialog(){
        owner.showQuickTips();
        return null;
    }
}
