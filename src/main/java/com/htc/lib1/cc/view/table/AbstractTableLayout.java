/*
 * Lays out a table's adapter items in rows of numColumns children, leaving all axis-specific
 * geometry (edges of rects and views, scrolling, measuring, placing children) to subclasses
 * through abstract methods. Each fill entry point works the same way: it picks a starting row,
 * builds it with fillRow, then grows outward with fillBackward and fillForward until the padded
 * edges are passed. fillRow records the last child it built in referenceView, and callers read
 * that field to find where the next row goes, so a row must be filled before its edges are read.
 * State is shared with the TableView through fields such as mFirstPosition, mSelectedPosition,
 * mItemCount and mStackFromBottom, which these methods both read and write. layoutRows sets
 * numColumns and columnWidth through computeColumns and measures the first item to size the table,
 * so it must run before any fill.
 */
package com.htc.lib1.cc.view.table;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractTableLayout {
    /**
     * Owning view; the fill methods read its padding, recycler, adapter and selection, and write
     * its mFirstPosition and children.
     */
    protected TableView tableView;

    /** {@hide} */
    protected int numColumns;

    /** {@hide} */
    protected int columnWidth;

    /** {@hide} */
    protected int rowHeight;

    /** {@hide} */
    protected int itemSpacing = 0;

    /** {@hide} */
    protected int rowSpacing = 0;

    /** {@hide} */
    protected View referenceView = null; // We keep the reference of last made row view.

    /** {@hide} */
    protected View edgeView = null; // Last view of the row that held the selection.

    /** {@hide} */
    protected boolean enabled = true;

    /** {@hide} */
    protected boolean wrapAround = false;

    /** {@hide} */
    protected boolean hasPositions = false;

    /** {@hide} */
    int[] positions = null;

    /** {@hide} */
    protected int pendingCenter = -1;

    /** {@hide} */
    protected boolean hasPendingCenter = false;

    /** {@hide} */
    public AbstractTableLayout(TableView t) {
        // -1 marks the count as not yet computed; the fill methods divide and take remainders by
        // numColumns, so computeColumns or setNumColumns must run first.
        numColumns = -1;
        tableView = t;
    }

    /** {@hide} */
    public abstract int getColumnWidth();

    /** {@hide} */
    public abstract int getItemSpacing();

    /** {@hide} */
    public abstract int getRowSpacing();

    /** {@hide} */
    public abstract int getColumnSpacing();

    /** {@hide} */
    public void setWrapAround(boolean flag) {
        // When set, fillForward and fillBackward carry on from the other end of the data after
        // passing the last or first item.
        wrapAround = flag;
    }

    /** {@hide} */
    protected void setNumColumns(int value) {
        // computeColumns assigns numColumns on every layoutRows pass, so this value holds only
        // until the next pass.
        numColumns = value;
    }

    /** {@hide} */
    public abstract int getRectTop(Rect r);

    /** {@hide} */
    public abstract int getRectLeft(Rect r);

    /** {@hide} */
    public abstract int getRectRight(Rect r);

    /** {@hide} */
    public abstract int getRectBottom(Rect r);

    /** {@hide} */
    public abstract int getViewTop(View v);

    /** {@hide} */
    public abstract int getViewBottom(View v);

    /** {@hide} */
    public abstract int getViewRight(View v);

    /** {@hide} */
    public abstract int getViewLeft(View v);

    /** {@hide} */
    public abstract int getViewSize(View v);

    /** {@hide} */
    public abstract int getViewHeight(View v);

    /** {@hide} */
    public abstract void setClipped(boolean enabled);

    /** {@hide} */
    public abstract void scrollBy(int value);

    /** {@hide} */
    public abstract void scrollByOffset(int x, int y);

    /** {@hide} */
    public abstract void scrollToPosition(int position);

    /** {@hide} */
    public abstract void positionChild(int position, int top, boolean flow);

    /** {@hide} */
    protected abstract void adjustLayout(int first, int second);

    /** {@hide} */
    public abstract void setChildPosition(View child, int newLeft);

    /** {@hide} */
    public abstract void setChildLocation(View child, int widthSpec, int heightSpec);

    /** {@hide} */
    public abstract void setChildOffset(View child, int offset);

    /** {@hide} */
    public abstract void layoutChild(View child, int left, int top, int right, int bottom);

    /** {@hide} */
    public abstract TableLayoutParams createLayoutParams();

    /** {@hide} */
    private View obtainChildView(int position, int offset, boolean flow, int childrenLeft,
            boolean selected, int where) {
        View child;
        // Attached views are reused only when the data is unchanged since the last layout, because
        // after a change a position may map to a different item.
        if (!tableView.mDataChanged) {
            // Attempt to retrieve an already attached view
            child = tableView.mRecycler.getActiveView(position);
            // An active view was already measured, so it goes to setupChild with recycled set to
            // true, which lets setupChild skip measuring unless selection or a layout request says
            // otherwise.
            if (child != null) {
                setupChild(child, position, offset, flow, childrenLeft, selected, true, where);
                return child;
            }
        }

        // Make a new view for this position, or reuse an old one
        child = tableView.obtainView(position);

        // This needs to be positioned and measured
        child.setTag(Integer.valueOf(position));
        // recycled is false here, so setupChild always measures this view and adds it through
        // addViewInLayout instead of reattaching it.
        setupChild(child, position, offset, flow, childrenLeft, selected, false, where);

        return child;
    }

    /** {@hide} */
    private void adjustTopEdge(int topEdge) {
        // Acts only while the first adapter item is attached; e.g. topEdge 10 and a first child
        // top of 40 give offset -30, passed to scrollBy.
        if (tableView.mFirstPosition != 0) {
            return;
        }
        int top = tableView.getChildAt(0).getTop();
        int offset = topEdge - top;
        if (offset < 0) {
            // Don't pull the top too far up
            scrollBy(offset);
        }
    }

    /** {@hide} */
    private void adjustBottomEdge(int bottomEdge) {
        final int childCount = tableView.getChildCount();
        // Acts only while the last adapter item is attached, e.g. mFirstPosition 12 with 8
        // children and 20 items; a positive offset means the last child ends short of bottomEdge.
        if (tableView.mFirstPosition + childCount == tableView.mItemCount) {
            final int bottom = tableView.getChildAt(childCount-1).getBottom();
            int offset = bottomEdge - bottom;
            if (offset > 0) {
                scrollBy(offset);//Don't push the bottom too far down
            }
        }
    }

    /** {@hide} */
    private void computeColumns(int availableWidth) {
        // Picks the column count and width from the requested width, spacing and stretch mode, and
        // hands a spacing value to scrollToPosition.
        final int columnSpacing = getColumnSpacing();
        int stretchMode = tableView.mStretchMode;
        int requestedColumnWidth = tableView.mRequestedOrnWidth;
        if (tableView.mRequestedNumColumnRows == -1) { // auto fit
            if (requestedColumnWidth > 0) {
                // Auto-fit counts how many column-plus-gap units fit, with one extra gap added
                // since the last column has none; e.g. width 1000, column 200 and spacing 20 give
                // 1020 / 220 = 4 columns.
                numColumns = (availableWidth + columnSpacing)
                        / (requestedColumnWidth + columnSpacing);
            } else {
                // Without a requested width, default to two columns
                numColumns = 2;
            }
        } else {
            numColumns = tableView.mRequestedNumColumnRows;
        }

        // A zero or negative count, e.g. a requested width wider than the space or a requested
        // count of 0, falls back to one column.
        if (numColumns <= 0) {
            numColumns = 1;
        }

        // Mode 0 keeps the requested width and spacing, mode 1 spreads the leftover space over the
        // gaps, and mode 2 widens each column; any other mode leaves columnWidth as it was and
        // calls nothing.
        switch (stretchMode) {
            case 0: // no stretch
                columnWidth = requestedColumnWidth;
                scrollToPosition(columnSpacing);
                break;
            default:
                // With 1000 available, 4 columns of 200 and spacing 20, the leftover is 1000 - 800
                // - 60 = 140.
                int spaceLeftOver = availableWidth - (numColumns * requestedColumnWidth)
                        - ((numColumns - 1) * columnSpacing);
                switch (stretchMode) {
                    case 1: // stretch spacing
                        columnWidth = requestedColumnWidth;
                        if (numColumns > 1) {
                            // Continuing the example, 140 / 3 = 46 extra per gap, so
                            // scrollToPosition gets 66; with one column all 140 goes to the single
                            // value.
                            int extraSpace = spaceLeftOver / (numColumns - 1);
                            scrollToPosition(extraSpace + columnSpacing);
                        } else {
                            scrollToPosition(spaceLeftOver + columnSpacing);
                        }
                        break;
                    case 2: // stretch column width
                        // Continuing the example, each column grows by 140 / 4 = 35, giving 235.
                        columnWidth = (spaceLeftOver / numColumns) + requestedColumnWidth;
                        scrollToPosition(columnSpacing);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /** {@hide} */
    protected void setupChild(View child, int position, int offset,
            boolean flow, int childrenLeft, boolean selected, boolean recycled, int where) {

        // A child is shown selected only if the table is currently drawing its selector.
        final boolean isSelected = selected && tableView.shouldShowSelector();
        final boolean updateChildSelected = isSelected != child.isSelected();

        // Measuring is needed for any new view, for a view whose selected state is changing, and
        // for one that has asked for layout; otherwise the old measurement is kept.
        final boolean needToMeasure = !recycled || updateChildSelected || child.isLayoutRequested();

        TableLayoutParams lp = (TableLayoutParams) child.getLayoutParams();
        // A view without params gets fresh ones from the subclass before it is attached.
        if (lp == null) {
            lp = createLayoutParams();
        }

        // The view type is stored on the params so the recycler can file the view by type later.
        lp.viewType = tableView.mAdapter.getItemViewType(position);

        // A recycled view is reattached with attachViewToParent; a new one goes through
        // addViewInLayout, whose final true stops it from requesting another layout during this
        // pass.
        if (recycled) {
            tableView.attachViewToParent(child, where, lp);
        } else {
            tableView.addViewInLayout(child, where, lp, true);
        }

        if (updateChildSelected) {
            child.setSelected(isSelected);
            if (isSelected) {
                // Focus moves to the table itself whenever a child becomes selected.
                tableView.requestFocus();
            }
        }

        if (needToMeasure) {
            // One spec is UNSPECIFIED with size 0 and the other is EXACTLY columnWidth, each
            // combined with the params' size; setChildLocation receives the columnWidth-based spec
            // first.
            int widthSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), 0, getLayoutWidth(lp));
            int heightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.EXACTLY),
                    0, getLayoutHeight(lp));
            setChildLocation(child, heightSpec, widthSpec);
        } else {
            // A reused view that skips measuring still has its leftover layout state cleared by
            // the table.
            tableView.cleanupLayoutState(child);
        }

        int w = getViewHeight(child);
        // h comes from the table's shared child height whenever a table is present, so rows stay
        // the same size whatever the child measured.
        int h = tableView == null ? getViewSize(child) : tableView.getTableChildHeight();

        // When not flowing forward, offset arrives as the row's far edge, so it is moved back by
        // h; e.g. offset 500 and h 120 place the child at 380.
        if (!flow) {
            offset -= h;
        }

        // Position within the column based on gravity setting
        int childLeft = childrenLeft;
        final int layoutDirection = getGravity();
        // With columnWidth 235 and w 200, CENTER_HORIZONTAL shifts the child by 17 and RIGHT by
        // 35; LEFT or any other gravity keeps childrenLeft.
        switch (layoutDirection) {
            case Gravity.CENTER_HORIZONTAL:
                childLeft = childrenLeft + ((columnWidth - w) / 2);
                break;
            case Gravity.LEFT:
                break;
            case Gravity.RIGHT:
                childLeft = childrenLeft + columnWidth - w;
                break;
        }
        // A freshly measured child is laid out at its full bounds; an unmeasured one is moved by
        // the difference between its wanted and current position.
        if (needToMeasure) {
            int childRight = childLeft + w;
            int childBottom = offset + h;
            layoutChild(child, childLeft, offset, childRight, childBottom);
        } else {
            setChildPosition(child, childLeft - getViewLeft(child));
            setChildOffset(child, offset - getViewTop(child));
        }

        // Children made while the table is caching get a drawing cache too.
        if (tableView != null && tableView.mCachingStarted) {
            child.setDrawingCacheEnabled(true);
        }
    }

    /** {@hide} */
    public abstract void onTouchDown(TouchTracker t);

    /** {@hide} */
    public abstract void onTouchMove(TouchTracker t, float x, float y);

    /** {@hide} */
    public boolean setPositions(int[] pos) {
        // Any earlier positions are dropped first, so a null or empty array leaves the table with
        // none and returns false.
        positions = null;
        hasPositions = false;

        if (pos != null && pos.length > 0) {
            // Use this customized positions
            positions = pos;
            // The caller's array is kept as is, so later changes to it are seen here.
            hasPositions = true;
            return true;
        }

        // Don't use positions
        return false;
    }

    /** {@hide} */
    public abstract boolean isInRange(int delta, int childrenTop, int childrenBottom, int y);

    /** {@hide} */
    public abstract int getLayoutHeight(TableLayoutParams lp);

    /** {@hide} */
    public abstract int getLayoutWidth(TableLayoutParams lp);

    /** {@hide} */
    public abstract LayoutSpec getLayoutSpec(int widthMeasureSpec, int heightMeasureSpec);

    /** {@hide} */
    protected View fillRow(int rowNumber, int rowTop, boolean forward) {
        // Builds one row of children and returns the selected child if the row holds it and the
        // selector or pressed state is drawn, else null.
        View sel = null;
        // Starting left comes from the list padding as read by getRectTop.
        int columnLeft = getRectTop(tableView.mListPadding);
        int startPos = rowNumber;
        int endPos;

        final int width = columnWidth;

        // Top-down, rowNumber is the row's first item, e.g. 8 with 3 columns and 10 items gives 8
        // and 9; bottom-stacked, it is the row's last item, e.g. 9 gives 7 to 9.
        if (!tableView.mStackFromBottom) {
            endPos = Math.min(rowNumber + numColumns, tableView.getCount());
        } else {
            endPos = rowNumber + 1;
            startPos = Math.max(0, startPos - numColumns + 1);
        }

        final boolean shouldDrawSelector = tableView.shouldShowSelector();
        final boolean shouldDrawPressedItem = tableView.touchModeDrawsInPressedState();
        final int selectedPosition = tableView.mSelectedPosition;
        int nextLeft = columnLeft;

        // Cleared so that after the loop it holds the last child built, or null when the range was
        // empty.
        referenceView = null;
        for (int pos = startPos; pos < endPos; pos++) {
            // is this the selected item?
            boolean selected = pos == selectedPosition;

            // Forward rows are appended (-1); backward rows are inserted at indexes 0, 1, ... so
            // they land ahead of existing children in item order.
            int where = forward ? -1 : pos - startPos;
            View child = obtainChildView(pos, rowTop, forward, nextLeft, selected, where);

            referenceView = child; // update old one
            nextLeft += width;
            // Spacing goes only between items, not after the last one in the row.
            if (pos < endPos - 1) {
                nextLeft += getItemSpacing();
            }
            if (selected && (shouldDrawSelector || shouldDrawPressedItem)) {
                sel = child;
            }
        }

        // edgeView changes only when this row held the selection; fillAroundSelection uses it to
        // place the next selected row.
        if (sel != null) {
            edgeView = referenceView;
        }
        return sel;
    }

    /** {@hide}
     *  Shifts the rows forward when the reference view starts before the given edge.
     */
    protected void adjustForward(View reference, int columnLeft, int columnRight) {
        // The scroll is the smaller of how far the view starts before columnLeft and how much room
        // is left past its end; e.g. top -30, left 0, bottom 790, right 800 scroll by 10.
        if (getViewTop(reference) < columnLeft) {
            final int delta = Math.min(columnLeft - getViewTop(reference),
                    columnRight - getViewBottom(reference));
            scrollBy(delta);
        }
    }

    /**
     * setupChild reads this for every child; only CENTER_HORIZONTAL, LEFT and RIGHT change where a
     * child sits in its column.
     */
    public abstract int getGravity();

    /** {@hide} */
    protected View fillFromStart(int nextTop, int columnLeft, int columnRight) {
        // Lays out the row holding the selection at nextTop, clamps it to the edges, then fills
        // both sides.
        final int width = getColumnWidth();
        final int pos = tableView.mSelectedPosition;
        final int cnt = numColumns;
        final int childSpacing = getRowSpacing();
        int staPos;
        int endPos = -1;

        if (!tableView.mStackFromBottom) {
            // Top align row containing mSelectedPosition
            staPos = pos - (pos % cnt);
        } else {
            // Bottom-stacked rows are anchored to the last item; e.g. 10 items, position 4 and 3
            // columns give rem 5, endPos 9 - (5 - 2) = 6, so the row is 4 to 6.
            int rem = tableView.mItemCount - 1 - pos;
            endPos = tableView.mItemCount - 1 - (rem - (rem % cnt));
            staPos = Math.max(0, endPos - cnt + 1);
        }

        // The start edge moves in by one column width unless the row is the first; the end edge
        // moves in by one width while more items follow, e.g. staPos 6 with 3 columns and 10
        // items, since 8 < 9.
        final int staLeft = addSpacing(columnLeft, width, staPos);
        final int staRight = clampOffset(columnRight, width, cnt, staPos, tableView.mItemCount);

        // Bottom-stacked mode passes endPos because fillRow then treats its argument as the row's
        // last item.
        View sel = fillRow(tableView.mStackFromBottom ? endPos : staPos, nextTop, true);
        tableView.mFirstPosition = staPos;

        final int nearLeft = staLeft;
        final int nearRight = staRight;

        View reference = this.referenceView;
        // Both adjustments use the row's last child, keeping it between the clamped edges.
        adjustForward(reference, nearLeft, nearRight);
        adjustBackward(reference, nearLeft, nearRight);

        // With no child built, e.g. an empty adapter, there is nothing to fill from, so this
        // throws.
        if (reference != null) {
            if (!tableView.mStackFromBottom) {
                fillBackward(staPos - cnt, reference.getTop() - childSpacing);

                // Stop requesting more items when fill the view
                fillForward(staPos + cnt, reference.getBottom() + childSpacing);
            } else {
                // Bottom-stacked filling goes down from the next row's last item and up from
                // staPos - 1, which fillRow treats as the last item of the row above.
                fillForward(endPos + cnt, reference.getBottom() + childSpacing);
                fillBackward(staPos - 1, reference.getTop() - childSpacing);
            }
        } else {
            throw new IllegalArgumentException(
                "referenceView is null, please check the child has made in makeRowColumn()");
        }

        return sel;
    }

    /** {@hide} */
    protected View centerRow(int pos, int columnLeft, int columnRight, int gravity, int totalNumber) {
        final int cnt = numColumns;
        final int childSpacing = getRowSpacing();
        int staPos;

        // The row start is found the same way as in fillFromStart for both stacking directions.
        if (!tableView.mStackFromBottom) {
            staPos = pos - (pos % cnt);
        } else {
            int rem = tableView.mItemCount - 1 - pos;
            int endPos = tableView.mItemCount - 1 - (rem - (rem % cnt));
            staPos = Math.max(0, endPos - cnt + 1);
        }

        int nextTop;
        // With a set table height, nextTop = (height * 50 - gravity * totalNumber) / 100; e.g.
        // height 800, gravity 100 and totalNumber 3 give 397. Otherwise the gravity span is
        // centred, e.g. (1000 - 0 - 200) / 2 = 400.
        if (tableView.isSetTableViewHeight) {
            int user_acceptable_height = tableView.mTableViewOrnHeight * 50;
            nextTop = (user_acceptable_height - gravity*totalNumber)/100;
        } else {
            nextTop = (columnRight - columnLeft - gravity)/2;
        }

        // mFirstPosition is set before the row is built here.
        tableView.mFirstPosition = staPos;

        View sel = fillRow(staPos, nextTop, true);
        View reference = this.referenceView;
        fillBackward(staPos - cnt, getViewTop(reference) - childSpacing);
        fillForward(staPos + cnt, getViewBottom(reference) + childSpacing);

        // Listeners are told which view ends up at the centre: the last child of the centred row.
        tableView.callbackCenterViewSetListener(reference);
        return sel;
    }

    /** {@hide}
     *  Shifts the rows backward when the reference view ends after the given edge.
     */
    protected void adjustBackward(View reference, int columnLeft, int columnRight) {
        // The scroll back is the smaller of the overshoot past columnRight and the room before the
        // view's start; e.g. top 50, left 0, bottom 1030, right 1000 scroll by -30.
        if (getViewBottom(reference) > columnRight) {
            scrollBy(-Math.min(getViewTop(reference) - columnLeft,
                    getViewBottom(reference) - columnRight));
        }
    }

    /** {@hide}
     *  Fill view vertically
     */
    protected void fillFromEdge(boolean reverse) {
        // Extends the existing children: in reverse mode after the last child, otherwise before
        // the first.
        int cnt = numColumns;
        int spaceBetCol = getRowSpacing();
        int childCount = tableView.getChildCount();

        if (reverse) {
            // With no children, filling starts from the list padding instead of a child's edge.
            int end = childCount > 0 ? getViewBottom(tableView.getChildAt(childCount - 1)) + spaceBetCol
                    : getRectLeft(tableView.mListPadding);
            // The next position follows the attached items; e.g. first 3 with 6 children and 3
            // columns gives 9, or 11 when stacking from bottom since fillRow then takes the row's
            // last item.
            int pos = tableView.mFirstPosition + childCount;
            if (tableView.mStackFromBottom) {
                pos += cnt - 1;
            }
            fillForward(pos, end);
        } else {
            // Filling backward ends at the first child's top minus spacing, or at the table's far
            // edge less padding when nothing is attached.
            int end = childCount > 0 ? getViewTop(tableView.getChildAt(0)) - spaceBetCol :
                    getViewRight(tableView) - getRectRight(tableView.mListPadding);
            int pos = tableView.mFirstPosition;
            if (!tableView.mStackFromBottom) {
                pos -= cnt;
            } else {
                pos -= 1;
            }
            fillBackward(pos, end);
        }
    }

    /** {@hide} */
    protected View fillFromSelection(int newSelTop) {
        // First, we need to start request selected position
        tableView.mFirstPosition = Math.min(tableView.mFirstPosition, tableView.mSelectedPosition);
        // The start is clamped to the last item, and to 0 below.
        tableView.mFirstPosition = Math.min(tableView.mFirstPosition, tableView.mItemCount - 1);
        // An empty adapter or a selection of -1 would give a negative start, so it is reset to 0.
        if (tableView.mFirstPosition < 0) {
            tableView.mFirstPosition = 0;
        }
        // Align to the start of its row
        tableView.mFirstPosition -= tableView.mFirstPosition%numColumns;

        // The start is first aligned to its row, e.g. 5 with 3 columns becomes 3, then rows are
        // filled forward from newSelTop.
        return fillForward(tableView.mFirstPosition, newSelTop);
    }

    /** {@hide} */
    protected View fillSelection(int childrenTop, int childrenBottom) {
        // The selected position is reconciled with the table first, so the fill uses the value the
        // table settles on.
        final int selectedPosition = tableView.reconcileSelectedPosition();
        final int cnt = numColumns;
        final int childSpacing = getRowSpacing();
        int endPos = -1;
        int staPos;

        if (!tableView.mStackFromBottom) {
            staPos = selectedPosition - (selectedPosition % cnt);
        } else {
            int rem = tableView.mItemCount - 1 - selectedPosition;
            endPos = tableView.mItemCount - 1 - (rem - (rem % cnt));
            staPos = Math.max(0, endPos - cnt + 1);
        }

        final int width = getColumnWidth();
        // The row is pushed in by one column width unless it is the first row.
        final int staTop = addSpacing(childrenTop, width, staPos);

        View sel = fillRow(tableView.mStackFromBottom ? endPos : staPos, staTop, true);
        tableView.mFirstPosition = staPos;

        View reference = this.referenceView;
        if (reference == null) {
            throw new IllegalArgumentException(
                "referenceView is null, please check the child has made in makeRowColumn()");
        }

        // Top-down, rows below are filled first and the bottom edge adjusted before filling
        // upward, so the rows above fill into any room the shift opened; bottom-stacked mode
        // mirrors this from the bottom edge.
        if (!tableView.mStackFromBottom) {
            fillForward(staPos + cnt, getViewBottom(reference) + childSpacing);
            adjustBottomEdge(childrenBottom);
            fillBackward(staPos - cnt, getViewTop(reference) - childSpacing);
        } else {
            final int staBottom = clampOffset(childrenBottom, width, cnt, staPos, tableView.mItemCount);
            // The selected row is scrolled so its bottom lands on the clamped bottom edge before
            // the rows above are built.
            scrollBy(staBottom - reference.getBottom());
            fillBackward(staPos - 1, reference.getTop() - childSpacing);
            adjustTopEdge(childrenTop);
            fillForward(endPos + cnt, reference.getBottom() + childSpacing);
        }

        return sel;
    }

    /** {@hide} */
    protected View fillAroundSelection(int delta, int columnTop, int columnBottom) {
        // Places the row of the newly selected item next to the row that held the old one
        // (selection minus delta), then fills both ways.
        final int width = getColumnWidth();
        final int selPos = tableView.mSelectedPosition;
        final int cnt = numColumns;
        final int childSpacing = getRowSpacing();
        int endPos = -1, staPos, prePos;

        if (!tableView.mStackFromBottom) {
            // Top align the rows containing mSelectedPosition and the one containing (mSelectedPosition - d)
            prePos = (selPos - delta) - ((selPos - delta) % cnt);
            staPos = selPos - (selPos % cnt);
        } else {
            int rem = tableView.mItemCount - 1 - selPos;
            endPos = tableView.mItemCount - 1 - (rem - (rem % cnt));
            staPos = Math.max(0, endPos - cnt + 1);

            rem = tableView.mItemCount - 1 - (selPos - delta);
            prePos = Math.max(0, tableView.mItemCount - 1 -
                    (rem - (rem % cnt)) - cnt + 1);
        }

        // A positive realPos means the selection moved to a later row, negative an earlier one,
        // zero the same row.
        final int realPos = staPos - prePos;
        final int staLeft = addSpacing(columnTop, width, staPos);
        final int staRight = clampOffset(columnBottom, width, cnt, staPos, tableView.mItemCount);

        tableView.mFirstPosition = staPos;
        int top, bottom;
        View sel, reference;

        // A later row starts after edgeView's bottom plus spacing and is pulled back if it
        // overruns; without an edgeView the base is 0.
        if (realPos > 0) {
            top = edgeView != null ? getViewBottom(edgeView) : 0;
            bottom = top + childSpacing;
            sel = fillRow(tableView.mStackFromBottom ? endPos : staPos, bottom, true);

            reference = this.referenceView;
            adjustBackward(reference, staLeft, staRight);
        } else if (realPos < 0) {
            top = edgeView != null ? getViewTop(edgeView) : 0;
            bottom = top - childSpacing;
            sel = fillRow(tableView.mStackFromBottom ? endPos : staPos, bottom, false);

            reference = this.referenceView;
            adjustForward(reference, staLeft, staRight);
        } else {
            top = edgeView != null ? getViewTop(edgeView) : 0;
            bottom = top;
            sel = fillRow(tableView.mStackFromBottom ? endPos : staPos, bottom, true);

            reference = this.referenceView;
        }

        if (!tableView.mStackFromBottom) {
            fillBackward(staPos - cnt, getViewTop(reference) - childSpacing);
            fillForward(staPos + cnt, getViewBottom(reference) + childSpacing);
        } else {
            fillForward(endPos + cnt, getViewBottom(reference) + childSpacing);
            fillBackward(staPos - 1, getViewTop(reference) - childSpacing);
        }

        return sel;
    }

    /** {@hide} */
    public void setPendingCenter(int pos) {
        // Records a position to centre later and marks it as pending.
        pendingCenter = pos;
        hasPendingCenter = true;
    }

    /** {@hide} */
    protected View findViewAt(int pos, int offset) {
        // Builds the row holding pos at offset, then fills around it, and returns the selected
        // child from the row, else from rows before, else from rows after.
        View sel;
        int endPos = -1, staPos;

        final int cnt = numColumns;

        if (!tableView.mStackFromBottom) {
            // Top align row containing pos
            staPos = pos - (pos % cnt);
        } else {
            int rem = tableView.mItemCount - 1 - pos;
            endPos = tableView.mItemCount - 1 - (rem - (rem % cnt));
            staPos = Math.max(0, endPos - cnt + 1);
        }

        sel = fillRow(tableView.mStackFromBottom ? endPos : staPos, offset, true);
        tableView.mFirstPosition = staPos;

        View pre, post;
        View reference = this.referenceView;
        final int childSpacing = getRowSpacing();
        if (!tableView.mStackFromBottom) {
            pre = fillBackward(staPos - cnt, getViewTop(reference) - childSpacing);
            post = fillForward(staPos + cnt, getViewBottom(reference) + childSpacing);
        } else {
            post = fillForward(endPos + cnt, getViewBottom(reference) + childSpacing);
            pre = fillBackward(staPos - 1, getViewTop(reference) - childSpacing);
        }

        if (sel != null) {
            return sel;
        } else if (pre != null) {
            return pre;
        } else {
            return post;
        }
    }

    /** {@hide} */
    public abstract int getFooterSize();

    /** {@hide} */
    public abstract int getHeaderSize();

    /** {@hide} */
    protected View fillLastRow(int currentBottom, int childrenBottom) {
        // Pin to the last row
        int position = Math.min(Math.max(currentBottom, tableView.mSelectedPosition),
                tableView.mItemCount - 1);
        // The chosen position is clamped to the last item; rem counts items after it, so staPos is
        // the last item of its bottom-anchored row, e.g. 10 items, position 5 and 3 columns give 9
        // - (4 - 1) = 6.
        int rem = tableView.mItemCount - 1 - position;
        int staPos = tableView.mItemCount - 1 - (rem - (rem % numColumns));
        View ret = fillBackward(staPos, childrenBottom);
        return ret;
    }

    /** {@hide} */
    protected void layoutRows(int widthMeasureSpec, int heightMeasureSpec) {
        // Works out the table's size from the measure specs, computing columns and sampling the
        // first item as every row's size.
        LayoutSpec spec = getLayoutSpec(widthMeasureSpec, heightMeasureSpec);

        int childHeight;
        int columnTop = getRectTop(tableView.mListPadding);
        int columnBottom = getRectBottom(tableView.mListPadding);
        int columnLeft = getRectLeft(tableView.mListPadding);
        int columnRight = getRectRight(tableView.mListPadding);

        // An unspecified width becomes one column plus the padding read by getRectTop and
        // getRectBottom, plus the footer.
        if (spec.widthMode == View.MeasureSpec.UNSPECIFIED) {
            if (columnWidth > 0) {
                spec.widthSize = columnWidth + columnTop + columnBottom;
            } else {
                spec.widthSize = columnTop + columnBottom;
            }
            spec.widthSize += getFooterSize();
        }

        // Compute the number of rows so we can get the height
        computeColumns(spec.widthSize - columnTop - columnBottom);
        // Item count is refreshed from the adapter; with no adapter it is 0 and no sample is
        // measured.
        tableView.mItemCount = tableView.mAdapter == null ? 0 : tableView.mAdapter.getCount();
        int newCnt = tableView.mItemCount;
        if (newCnt > 0) {
            // Only item 0 is measured, standing as the size of every row.
            View child = tableView.obtainView(0);
            final int viewType = tableView.mAdapter.getItemViewType(0);

            TableLayoutParams lp = (TableLayoutParams) child.getLayoutParams();
            if (lp == null) {
                lp = createLayoutParams();
                child.setLayoutParams(lp);
            }
            lp.viewType = viewType;

            final int childHeightSpec = ViewGroup.getChildMeasureSpec(spec.widthMeasureSpec,
                    columnTop + columnBottom, getLayoutHeight(lp));

            final int tempWidth = getLayoutWidth(lp);
            final int childWidthSpec = tempWidth > 0 ? View.MeasureSpec.makeMeasureSpec(tempWidth,
                    View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);

            setChildLocation(child, childHeightSpec, childWidthSpec);
            childHeight = getViewSize(child);

            // The sample goes back to the recycler's scrap views, when its type is recyclable, so
            // the first fill can reuse it.
            if (tableView.mRecycler.shouldRecycleViewType(viewType)) {
                tableView.mRecycler.addScrapView(child);
            }
        } else {
            childHeight = 0;
        }

        // An unspecified height becomes the padding plus one child plus two column widths.
        if (spec.heightMode == View.MeasureSpec.UNSPECIFIED) {
            // One row's height with the space around it.
            spec.heightSize = columnLeft + columnRight + childHeight + getColumnWidth() * 2;
        }
        if (spec.heightMode == View.MeasureSpec.AT_MOST) {
            // Just use columnLeft + columnRight here as the height around the grid will be
            // handled at the top of the method.
            int ourSize = columnLeft + columnRight;
            final int cnt = numColumns;
            // AT_MOST sums rows up to the limit; e.g. 10 items in 3 columns give 4 rows and 3
            // gaps, so padding 20, child 100 and spacing 10 give 450, capped at a limit of 300.
            for (int i = 0; i < newCnt; i += cnt) {
                ourSize += childHeight;
                if (i + cnt < newCnt) {
                    ourSize += getRowSpacing();
                }
                if (ourSize >= spec.heightSize) {
                    ourSize = spec.heightSize;
                    break;
                }
            }
            spec.heightSize = ourSize;
        }
        // The final width and height go to the subclass through scrollByOffset.
        scrollByOffset(spec.widthSize, spec.heightSize);
        tableView.mWidthHeightMeasureSpec = spec.widthMeasureSpec;
    }

    /** {@hide} */
    public static int clampOffset(int curOffset, int columnWidth, int numColumns,
            int cnt1, int cnt2) {
        // Moves the offset back by one column width only while items remain after this row; e.g.
        // start 6 with 3 columns and 10 items gives 8 < 9, so it moves back.
        if (cnt1 + numColumns - 1 < cnt2 - 1) {
            curOffset -= columnWidth;
        }
        return curOffset;
    }

    /** {@hide} */
    public static int addSpacing(int curOffset, int columnWidth, int cnt) {
        // Moves the offset in by one column width for every row except the one starting at item 0.
        if (cnt > 0) {
            curOffset += columnWidth;
        }
        return curOffset;
    }

    /** {@hide} */
    protected View fillBackward(int pos, int nextBottom) {
        View sel = null;
        // Rows are added until the next row would start at or before this padded edge, or
        // positions run out.
        int columnTop = getRectLeft(tableView.mListPadding);
        while ((nextBottom > columnTop) && (pos >= 0)) {
            View temp = fillRow(pos, nextBottom, false);
            if (temp != null) {
                sel = temp;
            }

            // The next row ends one row spacing before the top of the row just built, read through
            // referenceView.
            nextBottom = getViewTop(referenceView) - getRowSpacing();
            tableView.mFirstPosition = pos;
            pos -= numColumns;
        }

        // With wrapping, the positions run on from the end; e.g. -3 with 10 items becomes 7.
        if (wrapAround && nextBottom > columnTop && pos < 0) {
            pos += tableView.mItemCount;
            while ((nextBottom > columnTop) && (pos >= 0)) {
                View temp = fillRow(pos, nextBottom, false);
                if (temp != null) {
                    sel = temp;
                }

                nextBottom = getViewTop(referenceView) - getRowSpacing();
                tableView.mFirstPosition = pos;
                pos -= numColumns;
            }
        }

        // Bottom-stacked rows are filled by their last item, so pos + 1 after the loop is the
        // first item of the topmost row, never below 0.
        if (tableView.mStackFromBottom) {
            tableView.mFirstPosition = Math.max(0, pos + 1);
        }
        return sel;
    }

    /** {@hide}
     *  Fills rows forward from the given position until the end edge is reached.
     */
    protected View fillForward(int pos, int nextTop) {
        View sel = null;
        // Rows are added until the next row would start at or past the table's extent less the end
        // padding, or items run out.
        int currentTop = getViewBottom(tableView) - getViewTop(tableView)
                - getRectRight(tableView.mListPadding);
        while ((nextTop < currentTop) && (pos < tableView.mItemCount)) {
            View temp = fillRow(pos, nextTop,  true);
            if (temp != null) {
                sel = temp;
            }

            // The next row starts one row spacing past the bottom of the row just built.
            nextTop = getViewBottom(referenceView) + getRowSpacing();
            pos += numColumns;
        }

        // With wrapping, pos restarts from the front, e.g. 11 with 10 items becomes 1, and
        // mFirstPosition drops by the item count.
        if (wrapAround && nextTop < currentTop && pos >= tableView.mItemCount) {
            pos = pos - tableView.mItemCount;
            tableView.mFirstPosition -= tableView.mItemCount;
            while ((nextTop < currentTop) && (pos < tableView.mItemCount)) {
                View temp = fillRow(pos, nextTop,  true);
                if (temp != null) {
                    sel = temp;
                }

                nextTop = getViewBottom(referenceView) + getRowSpacing();
                pos += numColumns;
            }
        }

        return sel;
    }

    /** {@hide} */
    public void setHasPositions(boolean b) {
        // Only the flag changes; any stored positions array stays.
        hasPositions = b;
    }

    /** {@hide} */
    public boolean setPositionsByStep(int step) {
        // Existing positions are cleared first, so a step outside 5 to 30 or too few items leaves
        // none and returns false.
        if (positions != null) {
            positions = null;
        }
        hasPositions = false;

        if ((step >= 5) &&
            (step <= 30)) {
            // One entry per full step; e.g. 23 items with step 5 give 4 entries: 4, 9, 14 and 19.
            int size = tableView.getCount() / step;
            if (size >= 1) {
                positions = new int[size];
                for (int i = 0, j = step - 1; j < tableView.getCount(); i++, j += step) {
                    positions[i] = j;
                }
                hasPositions = true;
                return true;
            }
        }
        return false;
    }
}
