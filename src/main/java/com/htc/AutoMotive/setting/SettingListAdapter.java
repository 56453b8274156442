/*
 * Adapts the items of a SettingListProvider into list rows. Each row is inflated once, switched
 * into auto-motive mode, and reused through a SettingViewHolder stored as its tag. getView copies
 * each entry's text, checkbox, icon and visible flag onto the row. Rows whose entries are not
 * visible are drawn disabled and reported as not enabled, so they cannot be clicked.
 */
package com.htc.AutoMotive.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.setting.settingitem.SettingEntry;
import com.htc.AutoMotive.setting.settingitem.SettingListProvider;
import com.htc.AutoMotive.setting.settingitem.SettingViewHolder;
import com.htc.lib1.cc.widget.HtcCheckBox;
import com.htc.lib1.cc.widget.HtcListItem;
import com.htc.lib1.cc.widget.HtcListItem2LineText;
import com.htc.lib1.cc.widget.HtcListItemColorIcon;
import com.htc.lib1.cc.widget.IHtcListItemAutoMotiveControl;

public class SettingListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Every call reads the provider's current items list, so a list rebuilt by the provider shows
     * up after the adapter is notified.
     */
    private SettingListProvider settings;
    private final LayoutInflater inflater;

    public SettingListAdapter(Context context, SettingListProvider settings) {
        this.context = context;
        this.settings = settings;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Turns on auto-motive mode on the row and on each direct child that supports it; deeper
     * descendants are not visited.
     */
    private void applyAutoMotiveMode(HtcListItem list) {
        list.setAutoMotiveMode(true, true);
        int childCount = list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = list.getChildAt(i);
            if (child instanceof IHtcListItemAutoMotiveControl) {
                IHtcListItemAutoMotiveControl autoMotiveChild = (IHtcListItemAutoMotiveControl) child;
                autoMotiveChild.setAutoMotiveMode(true);
            }
        }
    }
    @Override
    public int getCount() {
        // A null items list counts as empty here, but getView and isEnabled read the list without
        // this check.
        return this.settings.getItems() != null ? this.settings.getItems().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.settings.getItems() != null ? this.settings.getItems().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        SettingViewHolder holder;
        // re-use an existing view, if one is supplied convertView!=null
        SettingEntry entry = this.settings.getItems().get(position);
        // A reused row already holds its holder in its tag, so lookups and auto-motive setup
        // happen only for newly inflated rows.
        if (convertView != null) {
            view = convertView;
            holder = (SettingViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.specific_setting_main_list_item, parent, false);
            applyAutoMotiveMode((HtcListItem) view);

            holder = new SettingViewHolder();
            holder.textItem = (HtcListItem2LineText) view.findViewById(R.id.setting_list_text);
            holder.textItem.setSecondaryTextSingleLine(false);
            holder.checkBox = (HtcCheckBox) view.findViewById(R.id.check_box);
            holder.icon = (HtcListItemColorIcon) view.findViewById(R.id.list_item_color);
            // The checkbox takes no focus or clicks, so a tap goes to the row and to the list's
            // click handling.
            holder.checkBox.setFocusable(false);
            holder.checkBox.setClickable(false);
            // save the view children for reuse
            view.setTag(holder);
        }
        holder.text = entry.getName();
        holder.textItem.setPrimaryText(entry.getValue());
        // Hide the secondary text when there is none
        if (null == entry.getDefaultValue()) {
            holder.textItem.setSecondaryTextVisibility(View.GONE);
        } else {
            holder.textItem.setSecondaryText(entry.getDefaultValue());
            holder.textItem.setSecondaryTextVisibility(View.VISIBLE);
        }
        // The checkbox is shown only for entries with a non-null label; its checked state comes
        // from isEnabled.
        if (null == entry.getLabel()) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }

        holder.checkBox.setChecked(entry.isEnabled());
        // -2000 means no icon; any other value is used as the icon's image resource.
        if (entry.getPosition() == -2000) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setColorIconImageResource(entry.getPosition());
            holder.icon.setVisibility(View.VISIBLE);
        }
        holder.settingItem = entry.getAction();
        // An entry that is not visible still gets a row, but the row is disabled; isEnabled below
        // reports the same flag to the list.
        if(entry.visible == true)
            view.setEnabled(true);
        else
            view.setEnabled(false);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
         return this.settings.getItems().get(position).visible;
    }

}
