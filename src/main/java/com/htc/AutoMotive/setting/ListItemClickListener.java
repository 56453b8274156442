/*
 * Opens the setting dialog for a tapped list row. It relies on each row view's tag being a
 * SettingViewHolder and stores the created dialog in the activity's shared field.
 */
package com.htc.AutoMotive.setting;

import android.view.View;
import android.widget.AdapterView;

import com.htc.AutoMotive.setting.settingitem.SettingViewHolder;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final AutoMotiveSettings activity;

    ListItemClickListener(AutoMotiveSettings activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SettingViewHolder holder = (SettingViewHolder) view.getTag();
        // Storing the dialog lets the back key, onPause and the action bar's back button dismiss
        // it later.
        AutoMotiveSettings.currentDialog = holder.settingItem.createDialog();
        activity.listAdapter.notifyDataSetChanged();
    }

}
