package com.htc.lib1.cc.view.table;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callback invoked when a view is set as the center view of a table.
 */
public interface CenterViewListener {

    /**
     * parent is the table and view the one now placed at its centre.
     */
    public void onCenterViewSet(ViewGroup parent, View view);
}
