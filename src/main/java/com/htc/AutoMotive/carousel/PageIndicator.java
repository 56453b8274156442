/*
 * Drives a vertical page indicator: a bar inside a layout whose height is split evenly by the page
 * count and moved with translationY as pages scroll. setPageCount sizes the bar, fills the
 * per-page offset table and snaps to MainActivity.currentPage; until it runs, bar height and
 * offsets are zero, so every position is 0. Each scroll callback cancels any fade and restores
 * full opacity, while an idle scroll state of 0 fades the whole layout out.
 */
package com.htc.AutoMotive.carousel;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.util.ColorThemeType;
import com.htc.AutoMotive.util.ThemeConstants;
import com.htc.AutoMotive.util.ThemeColorResolver;
import com.htc.AutoMotive.view.OnPageChangeListener;

public class PageIndicator implements OnPageChangeListener
{
    private View indicatorView;
    private ViewGroup indicatorLayout;

    private int indicatorHeight;
    private int originalHeight;

    private int currentPosition;

    /**
     * Pixel offset of each page's bar position, sized to the maximum page count; page numbers
     * passed in must stay below that count.
     */
    private int [] pageOffsets = new int[ThemeConstants.MAX_PAGE_COUNT];
    private ValueAnimator fadeAnimator;

    public PageIndicator(View root)
    {
        indicatorLayout = (ViewGroup) root.findViewById(R.id.page_indicator_layout);
        indicatorView = indicatorLayout.findViewById(R.id.page_indicator_view);

        Drawable drawable = indicatorView.getBackground();
        if (drawable != null)
        {
            int color = ThemeColorResolver.resolve(root.getContext(), ColorThemeType.COLOR_CATEGORY);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_OVER);
        }

        // The layout's declared height, which setPageCount divides among the pages.
        originalHeight = indicatorLayout.getLayoutParams().height;
    }

    private void fadeOut()
    {
        // A fade already running is left alone rather than restarted; with a single value,
        // ObjectAnimator animates from the current alpha down to 0 over 650 ms.
        if (fadeAnimator == null || !fadeAnimator.isRunning())
        {
            fadeAnimator = ObjectAnimator.ofFloat(indicatorLayout, "alpha", 0.0f);
            fadeAnimator.setDuration(650);
            fadeAnimator.start();
        }
    }

    private void updateIndicatorPosition(int pageNumber, float fraction)
    {
        // Example: a 300-pixel layout with 3 pages gives a 100-pixel bar, so page 1 at fraction
        // 0.5 lands at 100 + 50 = 150.
        int newPosition = (int) (pageOffsets[pageNumber] + indicatorHeight * fraction);
        indicatorView.setTranslationY(newPosition);
    }

    private void cancelFadeAnimation()
    {
        if (fadeAnimator != null && fadeAnimator.isRunning())
            fadeAnimator.cancel();

        fadeAnimator = null;

        indicatorLayout.setAlpha(1.0f);
    }

    public void setPageCount(int count)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)indicatorView.getLayoutParams();
        params.height = (int) ((float)originalHeight / (float)count);
        indicatorView.setLayoutParams(params);

        // Filled for every slot up to the maximum, not just up to count, so any page index below
        // the maximum has a position.
        for (int i = 0; i < ThemeConstants.MAX_PAGE_COUNT; ++i)
            pageOffsets[i] = params.height * i;

        indicatorHeight = params.height;

        snapToPage(MainActivity.currentPage); 
    }

    @Override
    public void onPageScrolled(int pageNumber, float fraction, int pixelOffset)
    {
        cancelFadeAnimation();
        updateIndicatorPosition(pageNumber, fraction);             

        // While the last reported state is 0, each scroll callback starts a fresh fade right after
        // the cancel above has reset alpha to 1.
        if (currentPosition == 0)
            onScrollStateChanged(0); 
    }

    public void snapToPage(int pageNumber)
    {
        updateIndicatorPosition(pageNumber, 0.0f);
    }

    @Override
    public void onPageSelected(int pageNumber)
    {

    }

    @Override
    public void onScrollStateChanged(int state)
    {
        currentPosition = state;
        if (state == 0)
            fadeOut();
    }
}
