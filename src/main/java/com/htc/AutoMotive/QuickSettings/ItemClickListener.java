/*
 * Handles a tap on a list row: it toggles the row's item, then asks the adapter to redraw the
 * list.
 */
package com.htc.AutoMotive.QuickSettings;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final QuickSettings owner;

    ItemClickListener(QuickSettings owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag was set in ItemAdapter.getView, so every row the adapter shows has one.
        ItemHolder holder = (ItemHolder) view.getTag();
		Toggleable toggleable = holder.item;
		toggleable.toggle();
        owner.adapter.notifyDataSetChanged();
    }

}
