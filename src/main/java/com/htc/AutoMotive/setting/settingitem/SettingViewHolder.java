/*
 * Plain holder for one settings row's widgets, its setting item and its text, with public fields
 * and no behaviour.
 */
package com.htc.AutoMotive.setting.settingitem;

import android.widget.TextView;

import com.htc.lib1.cc.widget.HtcCheckBox;
import com.htc.lib1.cc.widget.HtcListItem2LineText;
import com.htc.lib1.cc.widget.HtcListItemColorIcon;

public class SettingViewHolder {

    public SettingItem settingItem = null;
    public HtcCheckBox checkBox = null;
    public HtcListItemColorIcon icon = null;
    public HtcListItem2LineText textItem = null;
    public String text = "";
    public TextView summaryView = null;
    public TextView titleView = null;
    
}
