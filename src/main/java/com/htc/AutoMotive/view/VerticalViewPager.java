/*
 * Pages the adapter's views vertically: populate keeps one item per adapter position, onLayout
 * stacks page n at n times the pager height, and scrolling uses scrollTo, so page n shows at
 * scrollY n times the height. Finger moves scroll directly within the page range. On release a
 * page is chosen by rounding or by fling direction, and setPage animates there through settleTo.
 * Each scroll step goes out through dispatchScrolled and each state change through setScrollState
 * to all entries in pageChangeListeners, the page indicator among them. A downward pull at the top
 * of the first page goes to OverscrollEffect instead.
 */
package com.htc.AutoMotive.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.htc.AutoMotive.carousel.PageIndicator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A pager whose pages are stacked vertically and scroll up and down, one page per screen height.
 * Pages come from a PagerAdapter. Views registered with addPageView are pulled down together when
 * the first page is dragged past its top, and spring back on release.
 */
public class VerticalViewPager extends ViewGroup {
    static String TAG = "VerticalViewPager";
    /**
     * Duration in milliseconds of the animation that settles on a page.
     */
    private static final int SETTLE_DURATION = 400;

    /**
     * Receives the scroll, state and selection callbacks; holds the listener from
     * setOnPageChangeListener and the page indicator, each one replaced by its setter.
     */
    final ArrayList<OnPageChangeListener> pageChangeListeners = new ArrayList<OnPageChangeListener>();
    int currentItem;
    /**
     * Set to 1 once a drag starts pulling the first page down, so later moves keep going to the
     * overscroll effect even when they turn upward; reset to 0 on release.
     */
    int overscrollDistance;
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private final ItemOffsetComparator comparator = new ItemOffsetComparator();
    private PagerAdapter adapter;
    private PagerDataSetObserver observer;
    private OnPageChangeListener pageChangeListener;
    private PageIndicator pageIndicator;
    private OnSizeChangedListener callback;
    private final OverscrollEffect overscroll;
    private ValueAnimator settleAnimator;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * 0 when idle, 1 while a finger scrolls the pages, 2 while settleTo animates.
     */
    private int scrollState;
    private float downY;
    private float lastY;
    private boolean dragging;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        overscroll = new OverscrollEffect(this);
    }

    public void setAdapter(PagerAdapter newAdapter) {
        // The old adapter's pages are destroyed and the observer is removed from it before
        // switching; the same observer object is then reused for the new adapter.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.value);
            }
            items.clear();
        }
        adapter = newAdapter;
        if (adapter != null) {
            if (observer == null) {
                observer = new PagerDataSetObserver(this);
            }
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    /** Called by the adapter's observer when the page count changed. */
    void dataSetChanged() {
        populate();
        // Keeps the current page in range after pages are removed: with 3 pages, page 2 shown and
        // the count dropping to 2, the pager jumps to page 1 without animation.
        if (currentItem >= getPageCount()) {
            setPage(getPageCount() - 1, false);
        }
        if (pageIndicator != null) {
            pageIndicator.setPageCount(getPageCount());
        }
    }

    private int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void populate() {
        int count = getPageCount();
        // Requires a non-null adapter. Between startUpdate and finishUpdate, pages past the count
        // are destroyed and each missing position is instantiated; pages already present are kept
        // as they are.
        adapter.startUpdate(this);
        // Walking backwards lets items.remove(i) run without shifting entries not yet visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo ii = items.get(i);
            if (ii.position >= count) {
                adapter.destroyItem(this, ii.position, ii.value);
                items.remove(i);
            }
        }
        for (int position = 0; position < count; position++) {
            if (infoForPosition(position) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = position;
                ii.value = adapter.instantiateItem(this, position);
                items.add(ii);
            }
        }
        Collections.sort(items, comparator);
        adapter.finishUpdate(this);
        requestLayout();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    /**
     * Returns -1 for a child that belongs to no adapter item; onLayout does not lay out such
     * children.
     */
    private int positionOf(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.value)) {
                return ii.position;
            }
        }
        return -1;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Removing the previous listener first keeps one entry per setter in the shared list.
        pageChangeListeners.remove(pageChangeListener);
        pageChangeListener = listener;
        if (listener != null) {
            pageChangeListeners.add(listener);
        }
    }

    public void setPageIndicator(PageIndicator indicator) {
        pageChangeListeners.remove(pageIndicator);
        pageIndicator = indicator;
        if (indicator != null) {
            pageChangeListeners.add(indicator);
            indicator.setPageCount(getPageCount());
        }
    }

    public void setCallback(OnSizeChangedListener listener) {
        callback = listener;
    }

    public void addPageView(View view) {
        overscroll.addOverscrollView(view);
    }

    public void removePageView(View view) {
        overscroll.removeOverscrollView(view);
    }

    public boolean isScrolling() {
        return scrollState != 0;
    }

    public void setCurrentItem(int page) {
        setPage(page, true);
    }

    /** Shows the page, scrolling to it when smooth is true and jumping to it otherwise. */
    public void setPage(int page, boolean smooth) {
        // Clamps to the valid range: with 3 pages, 5 becomes 2 and -1 becomes 0; with no pages any
        // value becomes 0.
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        if (settleAnimator != null) {
            // Cancelling ends the animation, and its end listener clears settleAnimator and sets
            // the state to 0 before the new settle or jump starts.
            settleAnimator.cancel();
        }
        int target = page * getHeight();
        boolean changed = page != currentItem;
        currentItem = page;
        // Animates only when the pager has a height and is not already at the target; otherwise it
        // scrolls at once and reports idle.
        if (smooth && getHeight() > 0 && getScrollY() != target) {
            settleTo(target);
        } else {
            scrollTo(0, target);
            dispatchScrolled();
            setScrollState(0);
        }
        // onPageSelected fires only when the index changes, after the scroll or animation has
        // begun.
        if (changed) {
            for (int i = 0; i < pageChangeListeners.size(); i++) {
                pageChangeListeners.get(i).onPageSelected(page);
            }
        }
    }

    private void settleTo(int targetY) {
        setScrollState(2);
        // Each frame scrolls to the animated value and reports it, so listeners follow the whole
        // movement; the end listener returns the state to idle.
        settleAnimator = ValueAnimator.ofInt(getScrollY(), targetY);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.setInterpolator(new QuinticEaseOutInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
                dispatchScrolled();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settleAnimator = null;
                setScrollState(0);
            }
        });
        settleAnimator.start();
    }

    private void dispatchScrolled() {
        int height = getHeight();
        // Without a height no page offset can be computed, so nothing is reported.
        if (height == 0) {
            return;
        }
        // Example: height 600 and scrollY 900 give page 1, 300 pixels and an offset of 0.5; a
        // negative scroll is reported as page 0 with no offset.
        int scrollY = Math.max(0, getScrollY());
        int position = scrollY / height;
        int offsetPixels = scrollY - position * height;
        for (int i = 0; i < pageChangeListeners.size(); i++) {
            pageChangeListeners.get(i).onPageScrolled(position, (float) offsetPixels / height, offsetPixels);
        }
    }

    void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            for (int i = 0; i < pageChangeListeners.size(); i++) {
                pageChangeListeners.get(i).onScrollStateChanged(state);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Scrolls again so that the current page stays in view after the page height changes, then
        // notifies the size callback.
        scrollTo(0, currentItem * h);
        if (callback != null) {
            callback.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Every child is measured at the pager's full size, so each page fills one screen.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (position >= 0) {
                // A page at position p spans from p times the height to the next multiple,
                // matching the scroll offsets that setPage uses.
                child.layout(0, position * height, r - l, (position + 1) * height);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // During a settle animation a new touch is taken at once so it can stop the moving
                // page; otherwise the touch is taken only after its vertical travel passes the
                // touch slop.
                dragging = settleAnimator != null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which scrolls toward later pages.
                float delta = lastY - ev.getY();
                lastY = ev.getY();
                dragging = true;
                int maxScroll = Math.max(0, (getPageCount() - 1) * getHeight());
                // On the first page at its top, a downward pull, or any move once a pull has
                // begun, goes to the overscroll effect instead of scrolling.
                if (currentItem == 0 && getScrollY() <= 0 && (delta < 0 || overscrollDistance != 0)) {
                    overscrollDistance = 1;
                    overscroll.onOverscroll(ev, delta);
                } else {
                    setScrollState(1);
                    // The scroll is clamped between the first and last page: with 3 pages of
                    // height 600 it stays within 0 to 1200.
                    scrollTo(0, Math.max(0, Math.min(maxScroll, getScrollY() + (int) delta)));
                    dispatchScrolled();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                overscrollDistance = 0;
                overscroll.settle();
                // At least 1, so the divisions below never divide by zero before layout.
                int height = Math.max(1, getHeight());
                // Without a fling the nearest page wins: scrollY 700 at height 600 rounds to page
                // 1, and 950 rounds to page 2.
                int page = Math.round((float) getScrollY() / height);
                // A fling needs both enough speed and travel past the slop. An upward fling goes
                // to the page after the one at the top, so scrollY 700 gives page 2; a downward
                // fling gives page 1.
                if (Math.abs(velocity) > minFlingVelocity && Math.abs(ev.getY() - downY) > touchSlop) {
                    page = velocity < 0 ? getScrollY() / height + 1 : getScrollY() / height;
                }
                // setPage clamps, so a fling past the last page stays on it.
                setPage(page, true);
                return true;
            default:
                return true;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = currentItem;
        state.adapterState = adapter != null ? adapter.saveState() : null;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // The saved page is applied only when an adapter is already set; otherwise it is dropped.
        if (adapter != null) {
            adapter.restoreState(saved.adapterState, saved.loader);
            setPage(saved.position, false);
        }
    }

    /** The page shown and the adapter's own state, kept across a configuration change. */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());
        int position;
        Parcelable adapterState;
        ClassLoader loader;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in);
            // A null loader falls back to this class's loader, which reads adapterState and is
            // kept for the adapter's restoreState.
            if (loader == null) {
                loader = getClass().getClassLoader();
            }
            position = in.readInt();
            adapterState = in.readParcelable(loader);
            this.loader = loader;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Fields are written in the order the Parcel constructor reads them: position, then
            // adapterState.
            super.writeToParcel(out, flags);
            out.writeInt(position);
            out.writeParcelable(adapterState, flags);
        }
    }
}
