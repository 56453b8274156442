/*
 * Tag object for a row view; ItemAdapter.getView fills item, and ItemClickListener reads it back
 * to call toggle.
 */
package com.htc.AutoMotive.QuickSettings;

import android.widget.TextView;

import com.htc.lib1.cc.widget.HtcCheckBox;
import com.htc.lib1.cc.widget.HtcListItem2LineText;
import com.htc.lib1.cc.widget.HtcListItemColorIcon;

public class ItemHolder {
    public Toggleable item = null;
    public HtcCheckBox checkBox = null;
    public HtcListItemColorIcon colorIcon = null;
    public HtcListItem2LineText textView = null;
    public String text = "";
    public TextView titleView = null;
    public TextView summaryView = null;
}
