/*
 * Places tiles on a grid in two passes. setCellDimensions stores the cell size and gaps; onMeasure
 * hands them to each child's CellLayoutParams.computeLayout and then measures the child exactly at
 * the params' width and height, and onLayout puts each child at the params' screenX and screenY
 * with that size. The dimensions stay zero until setCellDimensions is called, so that call has to
 * come before a measure pass.
 */
package com.htc.AutoMotive.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The inner layer of a ShortcutCellLayout that holds the tiles, each placed on the grid by its
 * CellLayoutParams.
 */
public class ChildrenLayout extends ViewGroup {
    private int cellWidth;
    private int cellHeight;
    private int gapX;
    private int gapY;

    public ChildrenLayout(Context context) {
        super(context);
    }

    public void setCellDimensions(int cellWidth, int cellHeight, int gapX, int gapY) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.gapX = gapX;
        this.gapY = gapY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            lp.computeLayout(cellWidth, cellHeight, gapX, gapY);
            // A negative width or height is measured as zero, since an exact spec needs a
            // non-negative size.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(lp.width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(lp.height, 0), MeasureSpec.EXACTLY));
        }
        // The layout takes the full size it is offered, whatever the spec mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            child.layout(lp.screenX, lp.screenY, lp.screenX + lp.width, lp.screenY + lp.height);
        }
    }

    /**
     * ViewGroup declares this method protected; overriding it as public lets other classes call
     * it.
     */
    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    /**
     * Widened to public for the same reason as the drawing cache setter above.
     */
    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }
}
