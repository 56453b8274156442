/*
 * Base action for a settings row whose methods all do nothing; subclasses override createDialog,
 * hide and update as they need.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.app.Dialog;

public class SettingItem
{

    public void hide()
    {

    }

    public Dialog createDialog()
    {
        return null;
    }

    public void update()
    {

    }
}
