/*
 * Forwards both onChanged and onInvalidated to VerticalViewPager.dataSetChanged, so the two
 * notices get the same handling.
 */
package com.htc.AutoMotive.view;

import android.database.DataSetObserver;

class PagerDataSetObserver extends DataSetObserver {
    final VerticalViewPager pager;

    PagerDataSetObserver(VerticalViewPager viewPager) {
        this.pager = viewPager;
    }

    public void onChanged() {
        this.pager.dataSetChanged();
    }

    public void onInvalidated() {
        this.pager.dataSetChanged();
    }
}
