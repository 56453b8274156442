/*
 * Lays out a countX by countY grid of shortcut tiles inside a single ChildrenLayout child, which
 * the constructor adds and onLayout stretches over the padded area. onMeasure works out the cell
 * width and height from the measure spec and passes them to ChildrenLayout. populate fills one
 * page from a shared shortcut list and picks the slice by indexInParent, so setIndexInParent and
 * setActivity must be called before it. The occupied grid records which cells hold tiles: adding a
 * tile marks its cells, every remove override unmarks them before forwarding to ChildrenLayout,
 * and animateChildToPosition moves a mark while animating the tile's layout params to the new
 * cell. setChildOpenCloseAnim scales tiles and pulls them toward this view's pivot for open and
 * close effects.
 */
package com.htc.AutoMotive.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.MainActivity;
import com.htc.AutoMotive.setting.DefaultNavigationList;
import com.htc.AutoMotive.shortcut.ShortcutItem;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

public class ShortcutCellLayout extends ViewGroup{
    private MainActivity activity;
    /**
     * Shared by every instance; each constructor call resets it to 0.
     */
    static int instanceCounter;
    private DecelerateInterpolator interpolator;
    private int defaultGapX;
    private int defaultGapY;
    private int cellGapX;
    private int cellGapY;
    private int gutter;
    private int cellWidth;
    private int cellHeight;
    private int countX;
    private int countY;
    private int paddingX;
    private int paddingY;
    /** Cell padding that new CellLayoutParams take, from the last cell layout built. */
    static int cellPadding;
    private int indexInParent;
    private ChildrenLayout childrenLayout;
    /**
     * Holds one running animator per tile's layout params. animateChildToPosition cancels and
     * replaces an existing entry, and CellAnimationListener receives the params.
     */
    HashMap<CellLayoutParams, ObjectAnimator> animators = new HashMap<CellLayoutParams, ObjectAnimator>();
    /**
     * Per-child weights for setChildOpenCloseAnim, rebuilt whenever the child count changes.
     */
    private CellCandidate[] childAnims;
    public ShortcutCellLayout(Context context) {
        this(context, null);
    }

    public ShortcutCellLayout(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }
    /**
     * Indexed [x][y]; true marks a cell covered by a tile.
     */
    boolean[][] occupied;
    private final int[] offsetBuffer;
    private final int[] locationBuffer;
    /**
     * A factor of 2 makes the decelerate curve 1 - (1 - t)^4.
     */
    private static float interpolatorFactor = 2.0F;
    /**
     * Frees every cell; used when all tiles are removed at once.
     */
    private void clearOccupied() {
        for (int i = 0; i < countX; i++) {
            for (int j = 0; j < countY; j++) {
                occupied[i][j] = false;
            }
        }
    }
    /**
     * Sets value over the spanned rectangle that starts at cellX, cellY and stops at the grid
     * edge, so a span running past countX or countY is cut off rather than indexing out of bounds.
     */
    private void setOccupied(int cellX, int cellY, int spanX, int spanY, boolean value) {
        for (int i = cellX; i < cellX + spanX && i < countX; i++) {
            for (int j = cellY; j < cellY + spanY && j < countY; j++) {
                occupied[i][j] = value;
            }
        }
    }
    /**
     * Delays each child's start by its weight, a fraction of progress. Before that point the child
     * stays at 0; after it, the remaining range is stretched to 0..1 and decelerated. For weight
     * 0.25 and progress 0.625, (0.625 - 0.25) / 0.75 = 0.5, and 1 - 0.5^4 = 0.9375. With no
     * children the raw progress is returned.
     */
    private float getChildInterpolation(CellCandidate cellcandidate, float progress) {
        float result;
        if (childrenLayout.getChildCount() == 0) {
            result = progress;
        } else 
        if (progress < cellcandidate.weight) {
            result = 0.0F;
        } else {
            progress = progress - cellcandidate.weight;
            progress = interpolator.getInterpolation(progress / (1.0F - cellcandidate.weight));
            result = progress;
        }
        return result;
    }
    
    /**
     * Lets the params work out their placement from the current cell size and gaps;
     * animateChildToPosition reads the resulting screenX and screenY.
     */
    private void setupLp(CellLayoutParams celllayoutparams) {
        celllayoutparams.computeLayout(cellWidth, cellHeight, cellGapX, cellGapY);
    }
    
    public ShortcutCellLayout(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
        offsetBuffer = new int[2];
        locationBuffer = new int[2];
        interpolator = new DecelerateInterpolator(interpolatorFactor);
        // Attribute indices 0 to 6 follow the order of R.styleable.ShortcutCellLayout; reordering
        // the styleable shifts every value read here.
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, R.styleable.ShortcutCellLayout, defStyle, 0);
        defaultGapX = typedarray.getDimensionPixelSize(0, 0);
        cellGapX = defaultGapX;
        defaultGapY = typedarray.getDimensionPixelSize(1, 0);
        cellGapY = defaultGapY;
        gutter = typedarray.getDimensionPixelSize(2, 0);
        countX = typedarray.getInteger(3, 0);
        countY = typedarray.getInteger(4, 0);
        // Sized once here from the attribute counts; nothing in this class resizes it.
        occupied = (boolean[][]) Array.newInstance(boolean.class, new int[] { countX, countY });
        // Stays -1 until setIndexInParent is called; in that state populate starts the slice at
        // list index 0.
        indexInParent = -1;
        paddingX = typedarray.getDimensionPixelSize(5, 0);
        paddingY = typedarray.getDimensionPixelSize(6, 0);
        cellPadding = paddingX;
        childrenLayout = new ChildrenLayout(context);
        // cellWidth and cellHeight are still 0 at this point; onMeasure passes the computed sizes
        // on every measure pass.
        childrenLayout.setCellDimensions(cellWidth, cellHeight, cellGapX, cellGapY);
        // With splitting off, every pointer of a gesture goes to the same tile.
        childrenLayout.setMotionEventSplittingEnabled(false);
        instanceCounter = 0;
        // Stays as child 0, because every remove override here acts on childrenLayout instead of
        // on this view.
        addView(childrenLayout);
        typedarray.recycle();
    }
    
    /**
     * Only a view whose parent is childrenLayout is marked, over its full span, so tiles are
     * marked after they are added, as addViewToLayout does.
     */
    public void markViewOccupied(View child) {
        if (child != null && child.getParent().equals(childrenLayout)) {
            final CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            setOccupied(lp.cellX, lp.cellY, lp.cellSpanX, lp.cellSpanY, true);
        }
    }
    
    /**
     * Clears the grid, then inflates or reuses one view per shortcut in this page's slice of the
     * list and places them row by row. Each tile gets its item as the tag, its list position as
     * the view id, the page number in page and lastPage, and click handling on itself. It gets
     * long click only when the item is removable, and it is registered as a drop target with the
     * activity's drag controller.
     */
    public void populate(ArrayList<ShortcutItem> list) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        removeAllViews();
        int cellCount = countX * countY;
        // index in the list of the first shortcut shown on this page
        int start = 0;
        if(indexInParent == 0)
            start = 0;
        else if(indexInParent > 0){
            // Page 0 starts at 0 and page n at 4 + 8 * (n - 1): page 1 at 4 and page 2 at 12,
            // matching ShortcutItemLayout.getPageIndex.
            start = 3 + 8 * (indexInParent - 1) + 1;
        }
        
        // The slice is cut at the end of the list. With countX * countY = 8 and start 12 in a
        // 15-item list, positions 12 to 14 are shown.
        int end = start + cellCount;
        if(end > list.size())
            end = list.size();
        Log.v("ShortcutCellLayout", "m_nIndexInParent = " + indexInParent);
        int position = start;
        // Runs until position reaches end; an empty slice returns at once.
        do {
            if( position >= end)
                return;
            ShortcutItem shortcutItem = (ShortcutItem) list.get(position);
            ShortcutItemLayout itemLayout = shortcutItem.itemLayout;
            
            if (itemLayout == null) {
                itemLayout = (ShortcutItemLayout) shortcutItem.createView(inflater, activity);
            }
            itemLayout.setTag(shortcutItem);
            
            // For this predefined type with navigation choice 0, the icon and title come from a
            // fixed package and its activity through PackageManager. If a lookup throws, the stack
            // trace is printed and the item's own icon and title are not applied.
            if (shortcutItem.predefinedType == 2
                    && DefaultNavigationList.getInstance(activity)
                            .getSelectedNavigation() == 0) {
                
                    try {
                        
                        PackageManager pm = activity.getPackageManager();
                        if (pm != null) {
                            Drawable mapsIcon = pm
                                    .getApplicationIcon("com.google.android.apps.maps");
                            
                            shortcutItem.iconView = shortcutItem.findIconView();
                            shortcutItem.iconView.setImageDrawable(mapsIcon);
                            
                            ComponentName componentName = new ComponentName("com.google.android.apps.maps",
                                     "com.google.android.maps.MapsActivity");
                            ActivityInfo activityInfo = pm.getActivityInfo(componentName,
                                    0);
                            if (activityInfo != null) {
                                shortcutItem.titleView.setText(activityInfo.loadLabel(pm));
                            }
                        }
                        
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                
            } else {
                shortcutItem.iconView.setImageDrawable(shortcutItem.icon);
                shortcutItem.titleView.setText(shortcutItem.title);     
            }
            
            // Type 0 items show no title.
            if (shortcutItem.itemType == 0)
                shortcutItem.titleView.setVisibility(View.GONE);
            
            CellLayoutParams celllayoutparams = (CellLayoutParams) itemLayout
                    .getLayoutParams();
            // A new tile gets 1 x 1 params; a reused tile keeps its params and only its cell
            // changes.
            if (celllayoutparams == null)
                celllayoutparams = new CellLayoutParams(1, 1, 1, 1);
            
            // Placement is row-major: with countX 4, cell 5 lands at cellX 1, cellY 1.
            int cell = position - start;
            celllayoutparams.cellX = cell % getCountX();
            celllayoutparams.cellY = cell / getCountX();
            shortcutItem.lastPage = shortcutItem.page = indexInParent;
            // Index -1 appends the view, and true marks its cells once it is added.
            addViewToLayout(itemLayout, -1, position, celllayoutparams, true);
            itemLayout.setClickable(true);
            itemLayout.setOnClickListener(itemLayout);
            if (shortcutItem.removable){
                itemLayout.setLongClickable(true);
                itemLayout.setOnLongClickListener(itemLayout);
            }
            
            activity.getDragController().addDropTarget(itemLayout);
            
            position++;
        } while (true);
    }
    
    /**
     * Moves a tile to the given cell and animates its params' x and y from the old screen position
     * to the new one, starting after delay ms and lasting duration ms. For a view that is not in
     * childrenLayout it returns false and does nothing. The view's tag must be a ShortcutItem.
     */
    public boolean animateChildToPosition(View view, int cellX, int cellY,
            int duration, int delay) {
        
        boolean pending = false;
        Log.v("ShortcutCellLayout", "animateChildToPosition child = " + ((ShortcutItem)view.getTag()).title);
        Log.v("ShortcutCellLayout", "animateChildToPosition index = " + childrenLayout.indexOfChild(view));
        Log.v("ShortcutCellLayout", "animateChildToPosition cellX = " + cellX + " cellY = " + cellY);
        if (childrenLayout.indexOfChild(view) != -1) {
            CellLayoutParams params = (CellLayoutParams) view.getLayoutParams();
            ShortcutItem shortcutItem  = (ShortcutItem) view.getTag();
            // A tile that is already moving has its animator cancelled first, so only one animator
            // runs per params.
            if (animators.containsKey(params)) {
                animators.get(params).cancel();
                animators.remove(params);
            }
            final int nOldX = params.screenX;
            final int nOldY = params.screenY;
            // Only the single origin and destination cells are updated, whatever the tile's span.
            occupied[params.cellX][params.cellY] = false;
            occupied[cellX][cellY] = true;
            // autoLayout is true only while setupLp computes the new screenX and screenY; it is
            // cleared right after.
            params.autoLayout = true;
            shortcutItem.layoutMode = params.cellX = cellX;
            shortcutItem.stateFlag = params.cellY = cellY;
            setupLp(params);
            params.autoLayout = false;
            final int nNewX = params.screenX;
            final int nNewY = params.screenY;
            Log.v("ShortcutCellLayout", "animateChildToPosition nNewX = " + nNewX + " nNewY = " + nNewY);
            // Restoring the old coordinates keeps the tile where it was until the animator begins,
            // including during the start delay.
            params.screenX = nOldX;
            params.screenY = nOldY;
            view.requestLayout();
            ObjectAnimator objectanimator = ObjectAnimator.ofPropertyValuesHolder(params, new PropertyValuesHolder[] {
                    PropertyValuesHolder.ofInt("x", nOldX, nNewX), PropertyValuesHolder.ofInt("y", nOldY, nNewY)
                });
            objectanimator.setDuration(duration);
            animators.put(params, objectanimator);
            objectanimator.addUpdateListener(new LayoutRequestListener(this, view));
            objectanimator.addListener(new CellAnimationListener(this, params));
            objectanimator.setStartDelay(delay);
            objectanimator.start();
            pending = true;
        }
        return pending;
    }
      
    
    /**
     * Adds view to childrenLayout only when its cellX and cellY lie inside the grid; otherwise it
     * returns false and changes nothing. A negative span is widened to the whole grid width or
     * height. The view takes viewId as its id and is first detached from any current parent, which
     * must be a ChildrenLayout for the cast to succeed.
     */
    public boolean addViewToLayout(View view, int index, int viewId, CellLayoutParams celllayoutparams, boolean markCells) {
        boolean added = false;
        if (celllayoutparams.cellX >= 0 && celllayoutparams.cellX <= countX - 1
                && celllayoutparams.cellY >= 0 && celllayoutparams.cellY <= countY - 1) {
            if (celllayoutparams.cellSpanX < 0)
                celllayoutparams.cellSpanX = countX;
            if (celllayoutparams.cellSpanY < 0)
                celllayoutparams.cellSpanY = countY;
            added = true;
            
            view.setId(viewId);
            
            if (view.getParent() != null) {
                ((ChildrenLayout)view.getParent()).removeView(view);
            }
            childrenLayout.addView(view, index, celllayoutparams);
            if (markCells) {
                markViewOccupied(view);
            }
        }
        return added;
    }
    
    public void unmarkViewOccupied(View child) {
        if (child != null && child.getParent().equals(childrenLayout)) {
            CellLayoutParams lp = (CellLayoutParams) child.getLayoutParams();
            setOccupied(lp.cellX, lp.cellY, lp.cellSpanX, lp.cellSpanY, false);
        }
    }
    
    /**
     * Unlike removeView, this leaves the view's cells marked as occupied.
     */
    public void removeViewFromLayout(View view) {
        childrenLayout.removeView(view);
    }
    
    /**
     * Returns child 0, the ChildrenLayout added in the constructor, or null when this layout has
     * no children.
     */
    public ChildrenLayout getChildrenLayout() {
        ChildrenLayout squarechildreachildrenlayout;
        if (getChildCount() > 0)
            squarechildreachildrenlayout = (ChildrenLayout) getChildAt(0);
        else
            squarechildreachildrenlayout = null;
        return squarechildreachildrenlayout;
    }
    
    public int getCountX() {
        return countX;
    }
    
    public int getCountY() {
        return countY;
    }
    
    /**
     * Sums the margins, vertical padding, countY cells and countY - 1 gaps. For countY 2,
     * cellHeight 100, gap 10 and no margins or padding, 2 * 100 + 10 = 210. max keeps a count of 0
     * from adding a negative gap. The layout params must be MarginLayoutParams.
     */
    public int getDesiredHeight() {
        ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        return ((marginlayoutparams.topMargin + 
                marginlayoutparams.bottomMargin + getPaddingTop()) + 
                getPaddingBottom() + countY * cellHeight) + 
                Math.max(countY - 1, 0) * cellGapY;
    }
    
    /**
     * The same sum across the width, using countX, cellWidth and cellGapX.
     */
    public int getDesiredWidth() {
        ViewGroup.MarginLayoutParams marginlayoutparams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        return ((marginlayoutparams.leftMargin + 
                marginlayoutparams.rightMargin + getPaddingLeft()) + 
                getPaddingRight() + countX * cellWidth) + 
                Math.max(countX - 1, 0) * cellGapX;
    }
    
    public int getIndexInParent() {
        return indexInParent;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every child, which here means childrenLayout, fills the area inside this view's padding.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            view.layout(
                getPaddingLeft(),
                getPaddingTop(),
                right - left - getPaddingRight(),
                bottom - top - getPaddingBottom());
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = android.view.View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = android.view.View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
        // Mode 0 is MeasureSpec.UNSPECIFIED; cell sizes are divided out of the spec size, so a
        // bound is required.
        if (widthMode == 0 || heightMode == 0) {
            throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
        }
        
        int gapCountX = countX - 1;
        int gapCountY = countY - 1;
        
        // Gaps are reset to their styled defaults on every pass.
        cellGapX = defaultGapX;
        cellGapY = defaultGapY;
        int measuredWidth;
        int measuredHeight;
        // 0x80000000 is MeasureSpec.AT_MOST: the size is the grid's natural size, built from the
        // cell sizes of the previous pass. Otherwise the spec sizes are used as they are.
        if (widthMode == 0x80000000) {
            measuredWidth = (getPaddingLeft() + getPaddingRight() + countX * cellWidth)
            + gapCountX * cellGapX;
            measuredHeight = (getPaddingTop() + getPaddingBottom() + countY * cellHeight)
            + gapCountY * cellGapY;
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            measuredHeight = heightSize;
            measuredWidth = widthSize;
        }
        
        int contentHeight = (heightSize - getPaddingTop()) - getPaddingBottom();
        // Cell sizes always come from the spec sizes, whatever the mode. Width 1000 with no
        // padding, countX 4 and gap 20 gives (1000 - 3 * 20) / 4 = 235.
        cellWidth = (int) ((float) ((widthSize - getPaddingLeft())
                - getPaddingRight() - gapCountX
                * cellGapX) / countX);
        cellHeight = (int) ((float) (contentHeight - gapCountY
                * cellGapY) / countY);
        childrenLayout.setCellDimensions(cellWidth, cellHeight, cellGapX, cellGapY);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // 0x40000000 is MeasureSpec.EXACTLY, so childrenLayout is measured to exactly the
            // padded measured area.
            view.measure(android.view.View.MeasureSpec.makeMeasureSpec(
                measuredWidth - getPaddingLeft()
                - getPaddingRight(), 0x40000000), android.view.View.MeasureSpec.makeMeasureSpec(
                measuredHeight - getPaddingTop()
                - getPaddingBottom(), 0x40000000));
        }
        
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
    
    @Override
    public void removeAllViews() {
        // Frees every cell and empties childrenLayout; the ChildrenLayout itself stays attached.
        clearOccupied();
        childrenLayout.removeAllViews();
    }
    
    @Override
    public void removeAllViewsInLayout() {
        // Does nothing when childrenLayout is already empty.
        if (childrenLayout.getChildCount() > 0) {
            clearOccupied();
            childrenLayout.removeAllViewsInLayout();
        }
    }
    
    @Override
    public void removeView(View view) {
        // Cells are unmarked before removal because the parent check in unmarkViewOccupied needs
        // the child still inside childrenLayout.
        unmarkViewOccupied(view);
        childrenLayout.removeView(view);
    }
    
    @Override
    public void removeViewAt(int index) {
        unmarkViewOccupied(childrenLayout.getChildAt(index));
        childrenLayout.removeViewAt(index);
    }
    
    @Override
    public void removeViewInLayout(View view) {
        unmarkViewOccupied(view);
        childrenLayout.removeViewInLayout(view);
    }
    
    @Override
    public void removeViews(int start, int count) {
        // Every index is unmarked before the batch removal, while the indices still refer to the
        // same children.
        for (int k = start; k < start + count; k++)
            unmarkViewOccupied(childrenLayout.getChildAt(k));
        
        childrenLayout.removeViews(start, count);
    }
    
    @Override
    public void removeViewsInLayout(int start, int count) {
        for (int k = start; k < start + count; k++)
            unmarkViewOccupied(childrenLayout.getChildAt(k));
        
        childrenLayout.removeViewsInLayout(start, count);
    }
    
    /**
     * populate uses this activity for inflation, settings, package lookups and the drag
     * controller, so it must be set first.
     */
    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Builds childAnims, one candidate of weight 0 per child, when it is missing or out of date.
     * Each child scales about its own centre and is pulled toward this layout's pivot as its scale
     * shrinks.
     */
    public void setChildOpenCloseAnim(float progress) {
        float pivotX = getPivotX();
        float pivotY = getPivotY();
        if (childAnims == null || childAnims.length != childrenLayout.getChildCount()) {
            childAnims = new CellCandidate[childrenLayout.getChildCount()];
            for (int i = 0; i < childAnims.length; i++) {
                childAnims[i] = new CellCandidate();
                childAnims[i].index = i;
            }
        }
        for (int i = 0; i < childAnims.length; i++) {
            View view = childrenLayout.getChildAt(childAnims[i].index);
            if (view != null) {
                // With weight 0, the scale is 1 - (1 - progress)^4, so progress 0 gives scale 0
                // and progress 1 gives full size.
                float scale = getChildInterpolation(childAnims[i], progress);
                view.setScaleX(scale);
                view.setScaleY(scale);
                // The pull toward the pivot falls to 0 at full scale. With pivotX 500, left 100
                // and cellWidth 200, a tile at scale 0.5 moves (500 - 100 - 100) * 0.5 = 150 px
                // right. cellWidth / 2 is integer division.
                view.setTranslationX((pivotX - (float) view.getLeft() - (float) (cellWidth / 2))
                        * (1.0F - scale));
                view.setTranslationY((1.0F - scale)
                        * (pivotY - (float) view.getTop() - (float) (cellHeight / 2)));
            }
        }
    }
    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        childrenLayout.setChildrenDrawingCacheEnabled(enabled);
    }
    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        childrenLayout.setChildrenDrawnWithCacheEnabled(enabled);
    }
    
    /**
     * Must be set before populate, which uses it to choose the list slice.
     */
    public void setIndexInParent(int i) {
        indexInParent = i;
    }
}
