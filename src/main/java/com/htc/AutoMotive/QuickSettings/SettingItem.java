/*
 * Base class for every quick setting row. The constructor takes an inflated row view and finds its
 * icon, two-line text and checkbox. Subclasses read and change those widgets, and all of them go
 * through setEnabledState to turn the row on or off.
 */
package com.htc.AutoMotive.QuickSettings;

import android.content.Context;
import android.view.View;

import com.htc.AutoMotive.R;
import com.htc.lib1.cc.widget.HtcCheckBox;
import com.htc.lib1.cc.widget.HtcListItem;
import com.htc.lib1.cc.widget.HtcListItem2LineText;
import com.htc.lib1.cc.widget.HtcListItemColorIcon;

/**
 * Base row: binds the shared item layout and tracks the enabled flag; its toggle, start and stop
 * do nothing.
 */
public class SettingItem implements Toggleable {
    protected Context context = null;
    public HtcListItem itemView;
    private HtcListItemColorIcon colorIcon;
    public HtcCheckBox checkBox;
    public HtcListItem2LineText textView;
    private boolean visible = true;
    private boolean enabled = true;

    public SettingItem(Context context, View convertView) {
        this.context = context;
        itemView = (HtcListItem) convertView;
        bindViews();
    }

    private void bindViews() {
        // The layout must contain list_item_color, setting_list_text and check_box, or the casts
        // and calls here fail.
        colorIcon = (HtcListItemColorIcon) itemView.findViewById(R.id.list_item_color);
        colorIcon.setVisibility(View.GONE);
        textView = (HtcListItem2LineText) itemView.findViewById(R.id.setting_list_text);
        checkBox = (HtcCheckBox) itemView.findViewById(R.id.check_box);
        // The checkbox takes neither focus nor clicks, so a tap reaches the list row, and
        // ItemClickListener toggles the item.
        checkBox.setFocusable(false);
        checkBox.setClickable(false);
    }

    @Override
    public void toggle() {
    }

    /**
     * Views change only when the flag changes. Two calls with false touch the row and checkbox
     * once, and enabled starts as true.
     */
    public void setEnabledState(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (itemView != null)
                itemView.setEnabled(enabled);
            if (checkBox != null)
                checkBox.setEnabled(enabled);
        }
    }

    public void start() {
        if (!enabled) {
        }
    }

    public void stop() {
        if (!enabled) {
        }
    }
}
