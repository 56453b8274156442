/*
 * Measures and places its visible children in a single column. onMeasure first measures each child
 * whose height is not match_parent, with the height already used taken off. It then gives the
 * match_parent child, the last one if there are several, exactly the height left over. onLayout
 * walks the children in list order, so that child sits at its place in the list, and positions
 * each child horizontally from its alignment and margins. GONE children are skipped in both
 * passes.
 */
package com.htc.AutoMotive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The home page: its parts stacked top to bottom, each placed across the width by its
 * alignment (start, center, end or fill). A part whose height is match_parent takes what the
 * others leave.
 */
public class MainPageLayout extends ViewGroup {

    public MainPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int used = 0;
        View filler = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MainPageLayoutParams lp = (MainPageLayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (lp.height == LayoutParams.MATCH_PARENT) {
                filler = child;
                continue;
            }
            // Passing the height used so far shrinks the space offered to each later child;
            // measureChildWithMargins takes the margins off the width spec built by widthSpec.
            measureChildWithMargins(child, widthSpec(width, lp), 0, heightMeasureSpec, used);
            used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (filler != null) {
            MainPageLayoutParams lp = (MainPageLayoutParams) filler.getLayoutParams();
            // Example: a height of 480 with 300 used and margins of 10 and 10 leaves 160 for the
            // filler; a negative result is raised to 0.
            int rest = Math.max(0, height - used - lp.topMargin - lp.bottomMargin);
            filler.measure(getChildMeasureSpec(widthSpec(width, lp), lp.leftMargin + lp.rightMargin, lp.width),
                    MeasureSpec.makeMeasureSpec(rest, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    private static int widthSpec(int width, MainPageLayoutParams lp) {
        // Fill children get an exact width spec so they span the page; the others get AT_MOST so
        // they can be narrower and then aligned.
        return MeasureSpec.makeMeasureSpec(width, lp.alignment == MainPageLayoutParams.ALIGN_FILL
                ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MainPageLayoutParams lp = (MainPageLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int left = lp.leftMargin;
            if (lp.alignment == MainPageLayoutParams.ALIGN_CENTER) {
                // Centering ignores the margins: a child 200 wide in a page 800 wide starts at
                // 300. Start and fill alignments keep the left margin.
                left = (width - childWidth) / 2;
            } else if (lp.alignment == MainPageLayoutParams.ALIGN_END) {
                left = width - childWidth - lp.rightMargin;
            }
            top += lp.topMargin;
            child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MainPageLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MainPageLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MainPageLayoutParams(p);
    }

    /**
     * Any other params type is rejected here, so the framework converts it through
     * generateLayoutParams and the casts in onMeasure and onLayout hold.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MainPageLayoutParams;
    }
}
