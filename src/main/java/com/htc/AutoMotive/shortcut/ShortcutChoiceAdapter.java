package com.htc.AutoMotive.shortcut;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The rows of the shortcut picker: the icon and the name of each choice.
 */
class ShortcutChoiceAdapter extends BaseAdapter {
    final SelectShortcutActivity activity;

    ShortcutChoiceAdapter(SelectShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.titles.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.activity_list_item, parent, false);
        ((ImageView) row.findViewById(android.R.id.icon)).setImageDrawable(activity.icons.get(position));
        ((TextView) row.findViewById(android.R.id.text1)).setText(activity.titles.get(position));
        return row;
    }
}
