/*
 * Adapts the list of SettingItem rows to the list view. Each row already owns its inflated view,
 * so getView hands out that view instead of reusing convertView. It also tags the view with an
 * ItemHolder that ItemClickListener reads, and turns on the widget library's automotive mode.
 */
package com.htc.AutoMotive.QuickSettings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.htc.lib1.cc.widget.HtcListItem;
import com.htc.lib1.cc.widget.IHtcListItemAutoMotiveControl;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<SettingItem> items;

    public ItemAdapter(Context context, ArrayList<SettingItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Reaches the row and its direct children only; deeper descendants keep their mode.
     */
    private void applyAutoMotiveMode(HtcListItem parent) {
        parent.setAutoMotiveMode(true);
        int cnt = parent.getChildCount();

        for (int i = 0; i < cnt; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof IHtcListItemAutoMotiveControl)
                ((IHtcListItemAutoMotiveControl) childView)
                        .setAutoMotiveMode(true);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The same view object comes back for a position on every call, so its state survives
        // redraws. A fresh holder is attached each time, pointing at this row.
        final SettingItem i = items.get(position);
        HtcListItem item = (HtcListItem) i.itemView;
        ItemHolder holder = new ItemHolder();
        holder.item = i;
        item.setTag(holder);
        applyAutoMotiveMode(item);
        return item;
    }
}
