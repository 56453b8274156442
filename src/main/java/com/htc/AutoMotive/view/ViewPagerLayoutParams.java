/*
 * Frame layout params with a scrollable flag, false by default, and x and y offsets.
 */
package com.htc.AutoMotive.view;

import android.widget.FrameLayout;

public class ViewPagerLayoutParams extends FrameLayout.LayoutParams {
    public boolean scrollable = false;
    public int offsetX;
    public int offsetY;

    public ViewPagerLayoutParams(int width, int height) {
        super(width, height);
    }
}
