/*
 * Callback that receives the previous and the new PagerAdapter.
 */
package com.htc.AutoMotive.view;

interface OnAdapterChangeListener {
    void onAdapterChanged(PagerAdapter oldAdapter, PagerAdapter newAdapter);
}
