/*
 * Receives page scroll offsets, selected pages and scroll-state changes.
 */
package com.htc.AutoMotive.view;

public interface OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onScrollStateChanged(int state);
}
