/*
 * Layout params that place a child on a cell grid by cell position and span, and turn those into a
 * pixel size and offset.
 */
package com.htc.AutoMotive.view;

import android.view.ViewDebug;
import android.view.ViewGroup;

public class CellLayoutParams extends ViewGroup.MarginLayoutParams {
    @ViewDebug.ExportedProperty
    public int cellSpanX;
    @ViewDebug.ExportedProperty
    public int cellSpanY;
    @ViewDebug.ExportedProperty
    public int cellX;
    @ViewDebug.ExportedProperty
    public int cellY;
    public boolean autoLayout = true;
    boolean dirty;
    int paddingX;
    int paddingY;
    @ViewDebug.ExportedProperty
    int screenX;
    @ViewDebug.ExportedProperty
    int screenY;

    public CellLayoutParams(int cellX, int cellY, int cellSpanX, int cellSpanY) {
        // -1 is MATCH_PARENT for both sizes until computeLayout sets real ones; padding comes from
        // ShortcutCellLayout.cellPadding.
        super(-1, -1);
        this.cellX = cellX;
        this.cellY = cellY;
        this.cellSpanX = cellSpanX;
        this.cellSpanY = cellSpanY;
        this.paddingX = ShortcutCellLayout.cellPadding;
        this.paddingY = ShortcutCellLayout.cellPadding;
    }

    public void computeLayout(int cellWidth, int cellHeight, int gapX, int gapY) {
        // With autoLayout false, size and screen position keep their last values;
        // CellAnimationListener sets it back to true.
        if (this.autoLayout) {
            int hSpan = this.cellSpanX;
            int vSpan = this.cellSpanY;
            int cellX = this.cellX;
            int cellY = this.cellY;
            // A span covers its cells plus the gaps between them: span 2, cellWidth 100, gapX 10
            // and no margins give width 210.
            this.width = (((hSpan * cellWidth) + ((hSpan - 1) * gapX)) - this.leftMargin) - this.rightMargin;
            this.height = (((vSpan * cellHeight) + ((vSpan - 1) * gapY)) - this.topMargin) - this.bottomMargin;
            // Cell origin plus padding and margin: cellX 3 with those numbers gives 330 plus
            // paddingX.
            this.screenX = this.leftMargin + (((cellWidth + gapX) * cellX) + this.paddingX);
            this.screenY = this.topMargin + (((cellHeight + gapY) * cellY) + this.paddingY);
        }
    }

    @Override
    public String toString() {
        return "(" + this.cellX + ", " + this.cellY + ")";
    }

    /** Animated as the "x" property by ShortcutCellLayout.animateChildToPosition. */
    public void setX(int x) {
        this.screenX = x;
    }

    /** Animated as the "y" property by ShortcutCellLayout.animateChildToPosition. */
    public void setY(int y) {
        this.screenY = y;
    }
}
