/*
 * Supplies the home carousel's pages to a pager. Page 0 is the ongoing-status view owned by
 * mainActivity.ongoingControl, and each later page is a shortcut grid kept by
 * mainActivity.shortcutManager. A grid is inflated and registered with the manager only when the
 * manager has none for that position. The page count is the static HomeShortcutControl.pageCount.
 */
package com.htc.AutoMotive.carousel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.shortcut.HomeShortcutControl;
import com.htc.AutoMotive.view.PagerAdapter;
import com.htc.AutoMotive.view.ShortcutCellLayout;

class CarPagerAdapter extends PagerAdapter
{
	final MainActivity mainActivity;
    Activity      activity;
    LayoutInflater inflater;
    
    public CarPagerAdapter(MainActivity mainActivity, Activity activity) {
        super();
        this.mainActivity = mainActivity;
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return HomeShortcutControl.pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
    	ShortcutCellLayout cellLayout = null;
        View shortcutPage = null;

        DebugLog.debug("CarMainActivity", "CarPagerAdapter instantiateItem() with position = " + position);
        
        switch (position) {
        case 0:
            View ongoingPage = mainActivity.ongoingControl.getRootView();
            shortcutPage = ongoingPage;
            break;
        default:
            // Positions 1 and up first ask the manager for a grid it already holds for this
            // position.
            cellLayout = mainActivity.shortcutManager.getCellLayout(position);

            if (cellLayout == null) {
                DebugLog.debug("CarMainActivity", "CarPagerAdapter instantiateItem() mShortcutControl.getCellLayoutAt(position) = " + cellLayout);
                shortcutPage = inflater.inflate(R.layout.specific_home_shortcut_page, container, false);
                cellLayout = (ShortcutCellLayout)shortcutPage.findViewById(R.id.shortcut_page);

                // Registers both the grid and its edit-mode rectangle under this position, so a
                // later call finds the grid instead of inflating again.
                mainActivity.shortcutManager.attachCellLayout(cellLayout, position);
                mainActivity.shortcutManager.attachItemView(shortcutPage.findViewById(R.id.edit_mode_rectangle), position);
                
                if (position < HomeShortcutControl.pageCount) {
                	mainActivity.shortcutManager.refreshCellLayout(position);
                }
                
            }
            // The page is the grid's parent, whether it was just inflated or reused, and this is
            // the object the pager gets back and compares in isViewFromObject.
            shortcutPage = (View) cellLayout.getParent();
            break;
        }

        if (shortcutPage != null)
            container.addView(shortcutPage,  0);

        return shortcutPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
