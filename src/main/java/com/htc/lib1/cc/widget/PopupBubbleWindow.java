/*
 * Shows a content view in its own window as a bubble beside an anchor view, with a triangle
 * pointer drawn in the same window. showAsDropDown measures the content, builds window params with
 * createPopupLayout and wraps the content with preparePopup. It then computes the body position
 * with findDropDownPosition, and only after that the triangle position with findTrianglePosition,
 * which reads the body's dropdownLayout. fixDrawingPosition merges both into one window that is
 * added through the WindowManager. dropdownLayout, triangleLayout, the anchor reference and the
 * stored offsets are shared with the update overloads and the scroll listener, which re-run this
 * placement. Width limits are recomputed by initLimit whenever the display width changes.
 */
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.htc.lib1.cc.d;
import com.htc.lib1.cc.f;
import com.htc.lib1.cc.n;
import com.htc.lib1.cc.o;

import java.lang.ref.WeakReference;

public class PopupBubbleWindow {

    private static final String TAG = "PopupBubbleWindow";

    /**
     * When true, findDropDownPosition uses the tablet placement, which can align the bubble to a
     * screen edge instead of always centring it on the anchor.
     */
    private static boolean IS_TABLET = false;

    /**
     * Top of the anchor's visible display frame, refreshed on every drop-down placement. It is the
     * top limit when clipping, and getMaxAvailableHeight subtracts it for side directions, so it
     * is 0 until the first placement.
     */
    private int status_bar_height = 0;

    /**
     * EXPAND_DEFAULT asks the next placement to choose up or down. The chosen value is written
     * back into mExpandDirection, so it persists for later placements and shows.
     */
    public static final int EXPAND_DEFAULT = 0;

    public static final int EXPAND_UP = 1;

    public static final int EXPAND_DOWN = 2;

    public static final int EXPAND_LEFT = 3;

    public static final int EXPAND_RIGHT = 4;

    /**
     * Input method modes read by computeFlags and computeTriangleFlags to decide on
     * FLAG_ALT_FOCUSABLE_IM.
     */
    public static final int INPUT_METHOD_FROM_FOCUSABLE = 0;

    public static final int INPUT_METHOD_NEEDED = 1;

    public static final int INPUT_METHOD_NOT_NEEDED = 2;

    /**
     * Drawable level the constructor applies to the below-pointing triangle and the expand-left
     * triangle.
     */
    private static final int ROTATE_180_LEVEL = 5000;

    private WindowManager mWindowManager;

    /**
     * Caller's view. Every show and update path returns early while this is null, and preparePopup
     * throws.
     */
    View mContentView;

    /**
     * Root view actually handed to the WindowManager: a PopupBubbleViewContainer wrapping
     * mContentView when a background exists, otherwise mContentView itself. It is set to null on
     * dismiss.
     */
    View mPopupView;

    /**
     * Consulted by the container's dispatchTouchEvent before normal dispatch; returning true
     * consumes the event.
     */
    View.OnTouchListener mTouchInterceptor;

    /**
     * Set to true before the window is added and cleared in endDismissAnimation's finally block,
     * so a failed removal still marks the bubble hidden.
     */
    private boolean mIsShowing;

    private boolean mFocusable;

    private int mInputMethodMode = INPUT_METHOD_FROM_FOCUSABLE;

    private int mSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;

    private boolean mTouchable = true;

    private boolean mOutsideTouchable = false;

    private boolean mClippingEnabled = true;

    /**
     * -1 until setSplitTouchEnabled stores 1 or 0.
     */
    private int mSplitTouchEnabled = -1;

    private boolean mAllowScrollingAnchorParent = true;

    /**
     * Layout modes set by setWindowLayoutMode. Negative values (the ViewGroup WRAP_CONTENT and
     * MATCH_PARENT constants) override mWidth and mHeight when showing and updating.
     */
    private int mWidthMode;

    private int mHeightMode;

    /**
     * Requested pixel size, copied into fresh window params by createPopupLayout. showAsDropDown
     * overwrites it with the measured size under WRAP_CONTENT mode.
     */
    private int mWidth;

    private int mHeight;

    /**
     * Size last written into the window params. update(x, y, w, h, force) compares against it to
     * detect a change.
     */
    private int mLastWidth;

    private int mLastHeight;

    /**
     * Body size recorded by preparePopup. The placement math uses it (for example, the up position
     * is anchor top minus offset minus mPopupHeight), and update with sizeChanged overwrites it.
     */
    private int mPopupWidth;

    private int mPopupHeight;

    /**
     * True after showAsDropDown and false after showAtLocation. While false, a changed offset in
     * update re-registers the scroll listener.
     */
    private boolean mIsDropdown;

    /**
     * Offsets stored when the scroll listener is registered. The scroll listener and update reuse
     * them for re-placement.
     */
    int mAnchorXoff, mAnchorYoff;

    /**
     * When true, computeFlags and computeTriangleFlags add FLAG_LAYOUT_IN_SCREEN.
     */
    private boolean mLayoutInScreen;

    /**
     * Enables the clamping branches of findDropDownPosition. It is set through
     * setClipToScreenEnabled.
     */
    private boolean mClipToScreen;

    private boolean mAboveAnchor;

    private boolean mAboveTriangle;

    /**
     * Scratch array for the anchor's coordinates in its window. getMaxAvailableHeight also stores
     * screen coordinates into it, so it is valid only right after a placement call fills it.
     */
    private int[] mDrawingLocation = new int[2];

    /**
     * Scratch array for the anchor's screen coordinates. The default direction choice and the
     * tablet down-height use it.
     */
    private int[] mScreenLocation = new int[2];

    /**
     * Scratch rect that receives background padding in checkWidthLimit and getMaxAvailableHeight.
     */
    private Rect mTempRect = new Rect();

    /**
     * Body background. When non-null, preparePopup wraps the content in a container. Its padding
     * enters the width limits and the available height, and its opacity sets the pixel format of
     * both window params.
     */
    private Drawable mBackground;

    /**
     * Triangle used for EXPAND_DOWN, shown above the body. Its intrinsic size sizes the triangle
     * params for up and down and centres the triangle on the anchor.
     */
    Drawable mTriangle;

    /**
     * Triangle shown under the body for EXPAND_UP. The constructor sets its level.
     */
    Drawable mBelowTriangledDrawable;

    /**
     * Triangle shown before the body for EXPAND_RIGHT. Its intrinsic width sets the side triangle
     * width, and its intrinsic height centres the triangle vertically on the anchor.
     */
    Drawable mExpandRightTriangledDrawable;

    /**
     * Triangle shown after the body for EXPAND_LEFT. Its intrinsic height sets the side triangle
     * height, and its intrinsic width places the triangle for EXPAND_RIGHT.
     */
    Drawable mExpandLeftTriangledDrawable;

    /**
     * Gap between the anchor and the body for up and down. It is also used as the top margin when
     * clipping.
     */
    private int mBubbleVerticalOffset;

    /**
     * Left and right screen margin when clipping up and down. The phone variant also uses it as
     * the top margin above and the bottom margin below.
     */
    private int mBubbleHerizontalOffset;

    /**
     * Vertical screen margin used when clipping left and right expansions. The tablet variant also
     * uses it as the side gap from the anchor.
     */
    private int mBubbleLandVerticalOffset;

    /**
     * Horizontal gap between the anchor and the body for left and right on the phone variant.
     * findTrianglePosition uses it for all side triangles.
     */
    private int mBubbleLandHerizontalOffset;

    /**
     * Margin subtracted twice from the display width for the maximum width and once for the
     * minimum widths. It also sets mBubblePortraitBottomOffset.
     */
    private int mMarginM2;

    private int mMarginM3;

    /**
     * Width subtracted from the footer minimum width in initLimit.
     */
    private int mHtcFooterBarLandWidth;

    /**
     * Extra bottom margin reserved when expanding down, and in getMaxAvailableHeight when
     * ignoreBottom is set.
     */
    private int mBubblePortraitBottomOffset;

    /**
     * Added to the triangle position along the anchor edge. It can move the triangle off centre
     * before it is clamped into the body.
     */
    private int mCustomizeTriangleOffset;

    /**
     * Minimum distance findTrianglePosition keeps between the triangle and either end of the body.
     * The tablet variant also uses it to widen the range the triangle needs.
     */
    private int mTriangleEdgeLimit;

    private Context mContext;

    /**
     * Current EXPAND_* direction. The container reads it to choose which triangle view is visible
     * and how it is laid out.
     */
    int mExpandDirection;

    /**
     * Called from endDismissAnimation after the window is removed, even if the removal threw.
     */
    private PopupWindow.OnDismissListener mOnDismissListener;

    private boolean mIgnoreCheekPress = false;

    /**
     * Window type given to both window params.
     */
    private int mWindowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

    /**
     * -1 makes computeAnimationResource choose an animation from the direction and the triangle
     * position. Any other value is used as the window animation as is.
     */
    private int mAnimationStyle = -1;

    /**
     * Background padding, filled by initLimit when limits are recomputed.
     */
    Rect mPopupPadding = new Rect();

    private HtcListView mListView;

    /**
     * A single listener instance is kept so the exact object registered on a ViewTreeObserver can
     * later be removed.
     */
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new OnScrollChangedListener(this);

    /**
     * -2 until initLimit computes pixel limits. All these limits are recomputed together whenever
     * the display width changes.
     */
    private int mMaxWidth = -2;

    private int mMinWidth = -2;

    private int mMaxContentWidth = -2;

    private int mMinContentWidth = -2;

    private int mMinFooterContentWidth = -2;

    /**
     * When positive, it replaces the requested content width in checkWidthLimit and
     * checkContentWidthLimit before clamping.
     */
    private int mCustomizedContentWidth = -2;

    /**
     * While true, initLimit derives minimum widths from the shorter display side, so they do not
     * change with orientation.
     */
    private boolean mUsePortraitLimitOnly = true;

    /**
     * Display width last seen by initLimit, starting at 0 so the first call always computes.
     * Limits are rebuilt only when this differs from the current metrics.
     */
    private int mScreenWidth;

    private int mScreenHeight;

    public PopupBubbleWindow() {
        this(null, 0, 0);
    }

    public PopupBubbleWindow(int width, int height) {
        this(null, width, height);
    }

    public PopupBubbleWindow(Context context) {
        this(context, null);
    }

    public PopupBubbleWindow(Context context, AttributeSet attrs) {
        this(context, attrs, d.popupBubbleWindowStyle);
    }

    public PopupBubbleWindow(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Reads the drawables and the animation style from styled attributes and the offsets from
     * dimension resources. initLimit runs last because the limits subtract mMarginM2 and
     * mHtcFooterBarLandWidth, which must already be loaded. The context must be non-null, since it
     * is used immediately.
     */
    public PopupBubbleWindow(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        TypedArray a = context.obtainStyledAttributes(attrs, o.PopupBubbleWindow, defStyle,
                defStyleRes);
        mBackground = a.getDrawable(o.PopupBubbleWindow_popupBubbleBackground);
        mTriangle = a.getDrawable(o.PopupBubbleWindow_popupBubbleTriangle);
        mBelowTriangledDrawable = a.getDrawable(o.PopupBubbleWindow_android_drawable);
        // Only the below-pointing and expand-left drawables get the level; the other two keep
        // their default level.
        if (mBelowTriangledDrawable != null) {
            mBelowTriangledDrawable.setLevel(ROTATE_180_LEVEL);
        }

        mExpandRightTriangledDrawable = a.getDrawable(o.PopupBubbleWindow_popupBubbleLeftTriangle);
        mExpandLeftTriangledDrawable = a.getDrawable(o.PopupBubbleWindow_android_drawableLeft);
        if (mExpandLeftTriangledDrawable != null) {
            mExpandLeftTriangledDrawable.setLevel(ROTATE_180_LEVEL);
        }

        int animStyle = a.getResourceId(o.PopupBubbleWindow_popupBubbleAnimationStyle, -1);

        // A style equal to the resource compared here is stored as -1, so that style falls back to
        // the automatic direction-based animation.
        mAnimationStyle = animStyle == n.HtcAnimation_PopupBubbleWindow ? -1
                : animStyle;

        Resources res = mContext.getResources();
        mBubbleVerticalOffset = (int) res.getDimension(f.bubble_vertical_offset);
        mBubbleHerizontalOffset = (int) res.getDimension(f.bubble_herizontal_offset);

        mBubbleLandVerticalOffset = (int) res.getDimension(f.bubble_land_vertical_offset);
        mBubbleLandHerizontalOffset = (int) res.getDimension(f.bubble_land_herizontal_offset);

        mMarginM2 = (int) res.getDimension(f.margin_m);
        mMarginM3 = (int) res.getDimension(f.margin_s);
        mHtcFooterBarLandWidth = res.getDimensionPixelSize(f.htc_footer_width);

        // The portrait bottom offset reuses margin_m.
        mBubblePortraitBottomOffset = mMarginM2;

        mTriangleEdgeLimit = (int) res.getDimension(f.triangle_edge_limit);

        initLimit();
        // The TypedArray is recycled only after every attribute has been read.
        a.recycle();
    }

    public PopupBubbleWindow(View contentView) {
        this(contentView, 0, 0);
    }

    public PopupBubbleWindow(View contentView, int width, int height) {
        this(contentView, width, height, false);
    }

    /**
     * Takes its context and window manager from the content view; with a null view the margins
     * stay 0 until a later setContentView brings a context. No styled attributes
     * are read, so the background, triangles and bubble offsets keep their defaults until a setter
     * changes them.
     */
    public PopupBubbleWindow(View contentView, int width, int height, boolean focusable) {
        if (contentView != null) {
            mContext = contentView.getContext();
            if (mContext != null) {
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            }
        }

        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setFocusable(focusable);

        // Without a view there is no context yet: setContentView brings one before a show.
        if (mContext != null) {
            mMarginM2 = (int) mContext.getResources().getDimension(f.margin_m);
            mMarginM3 = (int) mContext.getResources().getDimension(f.margin_s);
            mHtcFooterBarLandWidth = mContext.getResources().getDimensionPixelSize(f.htc_footer_width);

            initLimit();
        }
    }

    /**
     * Fills x, y, width and height of p for the body and stores p as dropdownLayout.
     * findTrianglePosition and fixDrawingPosition read that field, so this must run first.
     */
    final void findDropDownPosition(View anchor, LayoutParams p, int xOffset, int yOffset) {
        if (IS_TABLET) {
            findDropDownPositionForTablet(anchor, p, xOffset, yOffset);
        } else {
            findDropDownPositionForPhone(anchor, p, xOffset, yOffset);
        }
    }

    /**
     * Places the body on a phone. It resolves the direction, positions the body against the anchor
     * in window coordinates, and then, only when mClipToScreen is set, clamps and shrinks it
     * inside the display rect using the bubble margins and the status bar height.
     */
    private void findDropDownPositionForPhone(View anchor, LayoutParams p, int xOffset,
            int yOffset) {
        anchor.getLocationOnScreen(mScreenLocation);
        anchor.getLocationInWindow(mDrawingLocation);

        Rect rect = new Rect();
        anchor.getWindowVisibleDisplayFrame(rect);
        // The visible frame's top stands in for the status bar height. It is stored in the field
        // so clipping and getMaxAvailableHeight can use it.
        status_bar_height = rect.top;

        Rect _tempRect = new Rect();

        // Without a context the display rect stays all zero, and the later space comparisons and
        // clamps all work against that rect.
        if (mContext != null) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRectSize(_tempRect);
        }

        anchor.getRootView();

        // Picks up when the room below is smaller than the room above. Example: display bottom
        // 1920, top 0, anchor at y 1500 with height 100, yOffset 0. The room below is
        // 1920-1500-100 = 320 and the room above is 1500, so the bubble expands up.
        if (mExpandDirection == EXPAND_DEFAULT) {
            // Expand upwards when there is less room below the anchor than above it.
            int suggestUp = _tempRect.bottom - mScreenLocation[1] - anchor.getHeight() - yOffset
                    < mScreenLocation[1] - yOffset - _tempRect.top ? 1
                    : 0;

            mExpandDirection = suggestUp > 0 ? EXPAND_UP : EXPAND_DOWN;
        }
        mAboveAnchor = mExpandDirection == EXPAND_UP;

        if (mExpandDirection == EXPAND_UP || mExpandDirection == EXPAND_DOWN) {
            // Centres the body on the anchor. Example: anchor left 100, width 200, p.width 600
            // gives 100+100-300 = -100, which the left clamp below raises to the margin.
            p.x = mDrawingLocation[0] + anchor.getWidth() / 2 - p.width / 2 + xOffset;
            // Up puts the body's bottom mBubbleVerticalOffset above the anchor using the recorded
            // mPopupHeight; down puts its top the same gap below the anchor's bottom.
            p.y = mExpandDirection == EXPAND_UP ? mDrawingLocation[1] + yOffset - mBubbleVerticalOffset
                    - mPopupHeight
                    : mDrawingLocation[1] + yOffset + mBubbleVerticalOffset
                            + anchor.getHeight();
        } else {
            // Right starts the body past the anchor's right edge plus the land gap; left ends it
            // the same gap before the anchor's left edge. Either way the body is centred
            // vertically on the anchor.
            p.x = mExpandDirection == EXPAND_RIGHT ? mDrawingLocation[0] + anchor.getWidth()
                    + mBubbleLandHerizontalOffset + xOffset : mDrawingLocation[0] - p.width
                    - mBubbleLandHerizontalOffset + xOffset;
            p.y = mDrawingLocation[1] + anchor.getHeight() / 2 - mPopupHeight / 2 + yOffset;
        }

        if (mClipToScreen) {
            final int screenWidth = _tempRect.right - _tempRect.left;
            final int screenHeight = _tempRect.bottom - _tempRect.top;

            final int right = p.x + p.width;
            final int bottom = p.y + p.height;

            // right and bottom were taken before the left clamp, so the overflow check below uses
            // the unclamped position.
            if (mExpandDirection == EXPAND_UP || mExpandDirection == EXPAND_DOWN) {
                if (p.x < mBubbleHerizontalOffset) {
                    p.x = mBubbleHerizontalOffset;
                }

                if (mExpandDirection == EXPAND_UP) {
                    // Expanding up uses the horizontal margin as the top margin; expanding down
                    // uses the vertical offset.
                    if (p.y < mBubbleHerizontalOffset + status_bar_height) {
                        p.y = mBubbleHerizontalOffset + status_bar_height;
                    }
                } else {
                    if (p.y < mBubbleVerticalOffset + status_bar_height) {
                        p.y = mBubbleVerticalOffset + status_bar_height;
                    }
                }

                // A body wider than the display minus both margins is shrunk to fit. Otherwise an
                // overflow past the right margin shifts it left. Example: width 1080, margin 20,
                // right 1100 moves x left by 1100-1080+20 = 40 (xOffset is added back).
                if (screenWidth - mBubbleHerizontalOffset * 2 < mPopupWidth) {
                    p.x = mBubbleHerizontalOffset + xOffset;
                    p.width = screenWidth - mBubbleHerizontalOffset * 2;
                } else if (right > screenWidth - mBubbleHerizontalOffset) {
                    p.x -= right - screenWidth + mBubbleHerizontalOffset - xOffset;
                }

                if (mExpandDirection == EXPAND_UP) {
                    // If the room above the anchor cannot hold the body, the height shrinks to
                    // that room and y is recomputed so the body still ends mBubbleVerticalOffset
                    // above the anchor.
                    if (mDrawingLocation[1] - mBubbleVerticalOffset - mBubbleHerizontalOffset
                            - status_bar_height < mPopupHeight) {
                        p.height = mDrawingLocation[1] - _tempRect.top - mBubbleVerticalOffset
                                - mBubbleHerizontalOffset - yOffset
                                - status_bar_height;
                        p.y = mDrawingLocation[1] + yOffset - p.height - mBubbleVerticalOffset;
                    }
                } else {
                    // Expanding down, a body that would pass the bottom margin is cut so it ends
                    // mBubbleHerizontalOffset above the display bottom.
                    if (p.y + mPopupHeight > _tempRect.bottom - mBubbleHerizontalOffset
                            - mBubblePortraitBottomOffset) {
                        p.height = _tempRect.bottom -  mBubbleHerizontalOffset - p.y;
                    }
                }
            } else {
                // Side directions first push the body below the status bar and trim its height.
                // Then a body running past the bottom margin is moved up by the excess and, if
                // that crosses the top again, pinned to the top with its height trimmed to fit.
                if (p.y < status_bar_height + mBubbleLandVerticalOffset) {
                    p.y = status_bar_height + mBubbleLandVerticalOffset + yOffset;

                    if (p.y + p.height > _tempRect.bottom - mBubbleLandVerticalOffset) {
                        p.height = _tempRect.bottom - mBubbleLandVerticalOffset - p.y;
                    }
                }

                if (p.y + p.height > _tempRect.bottom - mBubbleLandVerticalOffset) {
                    int extraConsume = (p.y + p.height)
                            - (_tempRect.bottom - mBubbleLandVerticalOffset);
                    p.y -= extraConsume + yOffset;

                    if (p.y < status_bar_height + mBubbleLandVerticalOffset) {
                        p.y = status_bar_height + mBubbleLandVerticalOffset + yOffset;
                        p.height = _tempRect.bottom - mBubbleLandVerticalOffset - p.y;
                    }
                }
                
                // A left bubble that crosses the left margin gets the width between the margin and
                // the anchor; a right bubble that crosses the right margin is cut at the margin.
                if (mExpandDirection == EXPAND_LEFT && p.x < _tempRect.left + mBubbleLandVerticalOffset) {
                    p.width = mDrawingLocation[0] - mBubbleLandVerticalOffset - mBubbleLandHerizontalOffset - xOffset;
                    p.x = _tempRect.left + mBubbleLandVerticalOffset + xOffset;
                }else if(mExpandDirection == EXPAND_RIGHT && p.x + p.width > _tempRect.right - mBubbleLandVerticalOffset){
                    p.width = _tempRect.right - mBubbleLandVerticalOffset - p.x;
                }

            }
        }

        p.gravity |= 0x11000000;
        // p is stored by reference, so later in-place edits to p are seen through dropdownLayout.
        dropdownLayout = p;
    }

    /**
     * Tablet placement. It differs from the phone variant in how an up or down body is aligned
     * horizontally, using 2 * mBubbleVerticalOffset for the room above, sizing the down height
     * from the anchor's screen position, and clipping side bubbles with mBubbleHerizontalOffset.
     */
    private void findDropDownPositionForTablet(View anchor, LayoutParams p, int xOffset,
            int yOffset) {
        anchor.getLocationOnScreen(mScreenLocation);
        anchor.getLocationInWindow(mDrawingLocation);

        Rect rect = new Rect();
        anchor.getWindowVisibleDisplayFrame(rect);
        status_bar_height = rect.top;

        Rect _tempRect = new Rect();

        if (mContext != null) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRectSize(_tempRect);
        }

        if (mExpandDirection == EXPAND_DEFAULT) {
            // Expand upwards when there is less room below the anchor than above it.
            int suggestUp = _tempRect.bottom - mScreenLocation[1] - anchor.getHeight() - yOffset
                    < mScreenLocation[1] - yOffset - _tempRect.top ? 1
                    : 0;

            mExpandDirection = suggestUp > 0 ? EXPAND_UP : EXPAND_DOWN;
        }
        mAboveAnchor = mExpandDirection == EXPAND_UP;

        if (mExpandDirection == EXPAND_UP || mExpandDirection == EXPAND_DOWN) {
            // Positive when the anchor's centre is right of the display centre, negative when
            // left, and zero when centred. Zero always leads to plain centring.
            int centerOffset = mDrawingLocation[0] + anchor.getWidth() / 2
                    - (_tempRect.right - _tempRect.left) / 2;
            // Horizontal span the triangle needs under the anchor centre, widened by
            // mTriangleEdgeLimit on each side.
            int indicatorRangeLeft = mDrawingLocation[0]
                    + anchor.getWidth()
                    / 2
                    - mTriangle.getIntrinsicWidth() / 2
                    - mTriangleEdgeLimit;
            int indicatorRangeRight = mTriangle.getIntrinsicWidth()
                    + indicatorRangeLeft
                    + mTriangleEdgeLimit * 2;

            boolean atLeft = false;
            boolean atRight = false;
            /* Swing align to right when Anchor is at screen right side */
            if (centerOffset > 0) {
                // Right-aligns the body when its edge-aligned left side still lies left of the
                // triangle's span. Example: display 1200, margin 20, width 500, anchor centre
                // 1000, triangle 40, limit 30 gives a span starting at 950; x = 680 < 950, so x
                // becomes 680.
                if (_tempRect.right - mBubbleHerizontalOffset - p.width < indicatorRangeLeft) {
                    atRight = true;
                    p.x = _tempRect.right - mBubbleHerizontalOffset - p.width;
                } else {
                    atRight = false;
                }
            } else if (centerOffset < 0) {
                // Mirror case: left-aligns the body when its edge-aligned right side still reaches
                // past the triangle's span.
                if (_tempRect.left + mBubbleHerizontalOffset + p.width > indicatorRangeRight) {
                    atLeft = true;
                    p.x = _tempRect.left + mBubbleHerizontalOffset;
                } else {
                    atLeft = false;
                }
            }

            // When neither edge alignment covers the triangle, the body is centred on the anchor
            // as on phones.
            if (atLeft == false && atRight == false) {
                p.x = mDrawingLocation[0] + anchor.getWidth() / 2 - p.width / 2 + xOffset;
            }

            p.y = mExpandDirection == EXPAND_UP ? mDrawingLocation[1] + yOffset - mBubbleVerticalOffset
                    - mPopupHeight
                    : mDrawingLocation[1] + yOffset + mBubbleVerticalOffset
                            + anchor.getHeight();
        } else {
            p.x = mExpandDirection == EXPAND_RIGHT ? mDrawingLocation[0] + anchor.getWidth()
                    + mBubbleLandVerticalOffset + xOffset : mDrawingLocation[0] - p.width
                    - mBubbleLandVerticalOffset + xOffset;
            p.y = mDrawingLocation[1] + anchor.getHeight() / 2 - mPopupHeight / 2 + yOffset;
        }

        if (mClipToScreen) {
            final int screenWidth = _tempRect.right - _tempRect.left;
            final int screenHeight = _tempRect.bottom - _tempRect.top;

            final int right = p.x + p.width;
            final int bottom = p.y + p.height;

            if (mExpandDirection == EXPAND_UP || mExpandDirection == EXPAND_DOWN) {
                if (p.x < mBubbleHerizontalOffset) {
                    p.x = mBubbleHerizontalOffset;
                }

                if (p.y < mBubbleVerticalOffset + status_bar_height) {
                    p.y = mBubbleVerticalOffset + status_bar_height;
                }

                if (screenWidth - mBubbleHerizontalOffset * 2 < mPopupWidth) {
                    p.x = mBubbleHerizontalOffset + xOffset;
                    p.width = screenWidth - mBubbleHerizontalOffset * 2;
                } else if (right > screenWidth - mBubbleHerizontalOffset) {
                    p.x -= right - screenWidth + mBubbleHerizontalOffset - xOffset;
                }

                if (mExpandDirection == EXPAND_UP) {
                    // The room above is compared against the body height after reserving the
                    // vertical offset twice and the status bar.
                    if (mDrawingLocation[1] - mBubbleVerticalOffset * 2 - status_bar_height < mPopupHeight) {
                        p.height = mDrawingLocation[1] - _tempRect.top - mBubbleVerticalOffset * 2
                                - yOffset
                                - status_bar_height;
                        p.y = mDrawingLocation[1] + yOffset - p.height - mBubbleVerticalOffset;
                    }
                } else {
                    if (p.y + mPopupHeight > _tempRect.bottom - mBubbleVerticalOffset
                            - mBubblePortraitBottomOffset) {
                        // The down height is measured from the anchor's bottom in screen
                        // coordinates, minus the gap and the bottom offset.
                        p.height = _tempRect.bottom - mScreenLocation[1] - anchor.getHeight()
                                - mBubbleVerticalOffset
                                - mBubblePortraitBottomOffset;
                    }
                }
            } else {
                if (p.y < status_bar_height + mBubbleLandVerticalOffset) {
                    p.y = status_bar_height + mBubbleLandVerticalOffset + yOffset;

                    if (p.y + p.height > _tempRect.bottom - mBubbleLandVerticalOffset) {
                        p.height = _tempRect.bottom - mBubbleLandVerticalOffset - p.y;
                    }
                }

                if (p.y + p.height > _tempRect.bottom - mBubbleLandVerticalOffset) {
                    int extraConsume = (p.y + p.height)
                            - (_tempRect.bottom - mBubbleLandVerticalOffset);
                    p.y -= extraConsume + yOffset;

                    if (p.y < status_bar_height + mBubbleLandVerticalOffset) {
                        p.y = status_bar_height + mBubbleLandVerticalOffset + yOffset;
                        p.height = _tempRect.bottom - p.y - mBubbleLandVerticalOffset;
                    }
                }
                
                // Side bubbles lose only the overflow past the margin. The left bubble is then
                // moved to the margin, and the right bubble keeps its x apart from xOffset.
                if (mExpandDirection == EXPAND_LEFT && p.x < _tempRect.left + mBubbleHerizontalOffset) {
                    p.width = p.width - (_tempRect.left + mBubbleHerizontalOffset - p.x);
                    p.x = _tempRect.left + mBubbleHerizontalOffset + xOffset;
                }else if(mExpandDirection == EXPAND_RIGHT && p.x + p.width > _tempRect.right - mBubbleHerizontalOffset){
                    p.width = p.width - ((p.x + p.width) - (_tempRect.right - mBubbleHerizontalOffset));
                    p.x = p.x + xOffset;
                }

            }
        }

        p.gravity |= 0x11000000;
        dropdownLayout = p;
    }

    /**
     * Places the triangle window, sized earlier by createTriangleLayout, between the anchor and
     * the body placed by findDropDownPosition, then keeps it inside the body. dropdownLayout must
     * already be set.
     */
    final void findTrianglePosition(View anchor, LayoutParams p, int xOffset, int yOffset) {
        int[] location = mDrawingLocation;
        anchor.getLocationInWindow(location);

        Rect paddingBg = new Rect();
        if (mBackground != null) {
            mBackground.getPadding(paddingBg);
        }

        anchor.getRootView();

        anchor.getLocationOnScreen(mScreenLocation);

        Rect _tempRect = new Rect();
        anchor.getWindowVisibleDisplayFrame(_tempRect);

        if (mExpandDirection == EXPAND_UP || mExpandDirection == EXPAND_DOWN) {
            // Centred on the anchor's horizontal middle, shifted by the custom triangle offset.
            p.x = mDrawingLocation[0] + anchor.getWidth() / 2 - mTriangle.getIntrinsicWidth() / 2
                    + xOffset + mCustomizeTriangleOffset;

            // Up puts the triangle's top where the body ends; down puts its bottom where the body
            // begins. The triangle therefore sits in the gap next to the body.
            p.y = mExpandDirection == EXPAND_UP ? mDrawingLocation[1] - mBubbleVerticalOffset
                    + yOffset
                    : mDrawingLocation[1] + anchor.getHeight() - mTriangle.getIntrinsicHeight()
                            + mBubbleVerticalOffset
                            + yOffset;
        } else {
            // Left starts the triangle where the left body ends; right ends the triangle where the
            // right body begins. It is centred vertically on the anchor plus the custom offset.
            p.x = mExpandDirection == EXPAND_LEFT ? mDrawingLocation[0] + xOffset
                    - mBubbleLandHerizontalOffset : mDrawingLocation[0] + anchor.getWidth()
                    + mBubbleLandHerizontalOffset - mExpandLeftTriangledDrawable.getIntrinsicWidth() + xOffset;
            
            p.y = mDrawingLocation[1] + anchor.getHeight() / 2
                    - mExpandRightTriangledDrawable.getIntrinsicHeight()
                    / 2
                    + yOffset
                    + mCustomizeTriangleOffset;
        }

        // Clamps the triangle so it stays mTriangleEdgeLimit inside the body ends. Example: body x
        // 20, width 600, limit 30 keeps triangle x between 50 and 590 minus its width.
        if (mExpandDirection == EXPAND_UP || mExpandDirection == EXPAND_DOWN) {
            int minEdge = dropdownLayout.x + mTriangleEdgeLimit;
            int maxEdge = dropdownLayout.x + dropdownLayout.width - mTriangleEdgeLimit;

            if (p.x < minEdge) {
                p.x = minEdge;
            } else if (p.x + p.width > maxEdge) {
                p.x = maxEdge - p.width;
            }
        } else {
            int minEdge = dropdownLayout.y + mTriangleEdgeLimit;
            int maxEdge = dropdownLayout.y + dropdownLayout.height - mTriangleEdgeLimit;

            if (p.y < minEdge) {
                p.y = minEdge;
            } else if (p.y + p.height > maxEdge) {
                p.y = maxEdge - p.height;
            }
        }

        p.gravity |= 0x11000000;
        // Stored by reference as triangleLayout for the update paths and fixDrawingPosition.
        triangleLayout = p;
    }

    /**
     * Splits the body into thirds on each axis and picks an animation from where the triangle's
     * centre falls. Example: body x 0, width 600; a triangle centre at 450 is past 400, so it
     * counts as east. An explicit mAnimationStyle wins, and an unresolved direction returns 0.
     */
    private int computeAnimationResource(LayoutParams d, LayoutParams t) {
        int resourceId = 0;
        float tCenterX = t.x + t.width / 2.0f;
        float tCenterY = t.y + t.height / 2.0f;
        boolean tIsCenterAtEast = tCenterX > d.x + d.width / 3.0f * 2;
        boolean tIsCenterAtWest = tCenterX < d.x + d.width / 3.0f;
        boolean tIsCenterAtNorth = tCenterY < d.y + d.height / 3.0f;
        boolean tIsCenterAtSouth = tCenterY > d.y + d.height / 3.0f * 2;

        if (mAnimationStyle == -1) {
            switch (mExpandDirection) {
                case EXPAND_UP:
                    if (tIsCenterAtEast) {
                        resourceId = n.DropDownUpBottomEast;
                    } else if (tIsCenterAtWest) {
                        resourceId = n.DropDownUpBottomWest;
                    } else {
                        resourceId = n.DropDownUpBottomCenter;
                    }
                    break;

                case EXPAND_DOWN:
                    if (tIsCenterAtEast) {
                        resourceId = n.DropDownDownTopEast;
                    } else if (tIsCenterAtWest) {
                        resourceId = n.DropDownDownTopWest;
                    } else {
                        resourceId = n.DropDownDownTopCenter;
                    }
                    break;

                case EXPAND_LEFT:
                    if (tIsCenterAtNorth) {
                        resourceId = n.DropDownDownTopEast;
                    } else if (tIsCenterAtSouth) {
                        resourceId = n.DropDownUpBottomEast;
                    } else {
                        resourceId = n.DropDownLeft;
                    }
                    break;
                case EXPAND_RIGHT:
                    if (tIsCenterAtNorth) {
                        resourceId = n.DropDownDownTopWest;
                    } else if (tIsCenterAtSouth) {
                        resourceId = n.DropDownUpBottomWest;
                    } else {
                        resourceId = n.DropDownRight;
                    }
                    break;

                default:
                    break;
            }
        } else {
            resourceId = mAnimationStyle;
        }
        return resourceId;
    }

    /**
     * Clears every flag this class manages before re-adding the ones the current settings need, so
     * turning a setter off also removes its flag. Example: not focusable with INPUT_METHOD_NEEDED
     * yields FLAG_NOT_FOCUSABLE plus FLAG_ALT_FOCUSABLE_IM.
     */
    private int computeFlags(int curFlags) {
        curFlags &= ~(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);

        if (mIgnoreCheekPress) {
            curFlags |= WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
        }

        if (!mFocusable) {
            curFlags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            if (mInputMethodMode == PopupBubbleWindow.INPUT_METHOD_NEEDED) {
                curFlags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            }
        } else if (mInputMethodMode == PopupBubbleWindow.INPUT_METHOD_NOT_NEEDED) {
            curFlags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        }
        if (!mTouchable) {
            curFlags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        if (mOutsideTouchable) {
            curFlags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }
        if (!mClippingEnabled) {
            curFlags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        if (isSplitTouchEnabled()) {
            curFlags |= WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        }
        if (mLayoutInScreen) {
            curFlags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        return curFlags;
    }

    /**
     * Flags for the triangle params. Like computeFlags it clears the managed bits first, but it
     * always adds FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE regardless of the focus and touch
     * settings.
     */
    private int computeTriangleFlags(int type) {
        type &= ~(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);

        if (mIgnoreCheekPress) {
            type |= WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES;
        }

        // The triangle never takes focus or touches.
        type |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (mInputMethodMode == PopupBubbleWindow.INPUT_METHOD_NEEDED) {
            type |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        }

        type |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        if (!mClippingEnabled) {
            type |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        if (isSplitTouchEnabled()) {
            type |= WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        }
        if (mLayoutInScreen) {
            type |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }

        return type;
    }

    /**
     * Prepare the content of the window including the triangle and the
     * PopupBubbleViewContainer.
     * 
     * @param p
     *            Following members need be set before use:
     *            <ul>
     *            <li>{@link WindowManager.LayoutParams#height}
     *            <li>{@link WindowManager.LayoutParams#width}
     *            <ul/>
     */
    private void preparePopup(LayoutParams p) {

        // Showing needs a content view, a context and a window manager. Each may be missing when
        // the bubble was built from a null view.
        if (mContentView == null || mContext == null || mWindowManager == null) {
            throw new IllegalStateException(
                    "You must specify a valid content view by calling "
                            + "setContentView() before attempting to show the popup.");
        }

        // With a background, the content goes inside a container. It keeps WRAP_CONTENT height if
        // it asked for that and otherwise fills the container.
        if (mBackground != null) {
            final android.view.ViewGroup.LayoutParams layoutParams = mContentView
                    .getLayoutParams();
            int height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            if (layoutParams != null
                    && layoutParams.height == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            PopupBubbleViewContainer popupViewContainer = new PopupBubbleViewContainer(this, mContext);
            LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
            popupViewContainer.setBackgroundDrawable(mBackground);
            popupViewContainer.addView(mContentView, listParams);

            mPopupView = popupViewContainer;
        } else {
            mPopupView = mContentView;
        }

        // The size recorded here feeds the placement math, so this must run before
        // findDropDownPosition.
        mPopupWidth = p.width;
        mPopupHeight = p.height;
    }

    /**
     * A weak reference, so a showing bubble does not keep a detached anchor alive. The scroll
     * listener and update read it.
     */
    WeakReference<View> mAnchor;

    /**
     * Add the listener to the anchor transmnting the scrolling info.
     * 
     * @see #unregisterForScrollChanged()
     */
    private void registerForScrollChanged(View anchor, int xOffset, int yOffset) {
        // Removes any earlier registration first, so only one anchor's tree carries the listener.
        unregisterForScrollChanged();
        mAnchor = new WeakReference<View>(anchor);
        ViewTreeObserver vto = anchor.getViewTreeObserver();
        if (vto != null) {
            vto.addOnScrollChangedListener(mOnScrollChangedListener);
        }

        mAnchorXoff = xOffset;
        mAnchorYoff = yOffset;
    }

    /**
     * Remove the listener from the anchor to prevent leaking the anchor.
     * 
     * @see #registerForScrollChanged(View, int, int)
     */
    private void unregisterForScrollChanged() {
        // If the anchor has already been collected, its observer cannot be reached, and only the
        // reference is dropped.
        WeakReference<View> anchorRef = mAnchor;
        View anchor = anchorRef != null ? anchorRef.get() : null;
        if (anchor != null) {
            ViewTreeObserver vto = anchor.getViewTreeObserver();
            vto.removeOnScrollChangedListener(mOnScrollChangedListener);
        }
        mAnchor = null;
    }

    /**
     * Update the window layout and adjust its position base on the anchor.
     * 
     * @see #dropdownLayout
     * @see #triangleLayout
     * @see #fixDrawingPosition(android.view.WindowManager.LayoutParams,
     *      android.view.WindowManager.LayoutParams)
     */
    private void update(View anchor, boolean updateLocation, int xOffset, int yOffset, boolean sizeChanged, 
            int width, int height) {
        // Does nothing unless the bubble is showing with content.
        if (!isShowing() || mContentView == null) {
            return;
        }

        // The requested width is clamped to the limits before any comparison; -1 keeps the width.
        width = width == -1 ? width : checkWidthLimit(width);
        
        WeakReference<View> oldAnchor = mAnchor;
        // Offsets count as changed only when the caller asked to update the location.
        final boolean needsUpdate = updateLocation
                && (mAnchorXoff != xOffset || mAnchorYoff != yOffset);
        // Re-registers when the anchor is new or gone, or when offsets change on a bubble not
        // shown as a drop-down. Otherwise only the stored offsets are replaced.
        if (oldAnchor == null || oldAnchor.get() != anchor
                || (needsUpdate && !mIsDropdown)) {
            registerForScrollChanged(anchor, xOffset, yOffset);
        } else if (needsUpdate) {
            mAnchorXoff = xOffset;
            mAnchorYoff = yOffset;
        }

        final LayoutParams p = dropdownLayout;
        int oldWidth = p.width;
        int oldHeight = p.height;
        // A -1 size keeps the recorded body size; any other value replaces it and is written into
        // the body params.
        if (sizeChanged) {
            if (width == -1) {
                width = mPopupWidth;
            } else {
                mPopupWidth = width;
            }
            if (height == -1) {
                height = mPopupHeight;
            } else {
                mPopupHeight = height;
            }
            p.width = width;
            p.height = height;
        }

        int oldDrawingX = p.x;
        int oldDrawingY = p.y;

        // Body first, then triangle, because the triangle clamp reads the body's new position.
        findDropDownPosition(anchor, p, mAnchorXoff, mAnchorYoff);

        final LayoutParams t = triangleLayout;
        int oldTDrawingX = t.x;
        int oldTDrawingY = t.y;
        findTrianglePosition(anchor, t, mAnchorXoff, mAnchorYoff);

        LayoutParams layoutToUpdate = null;

        // Any change in the body's position or size, or in the triangle's position, marks the
        // layout for update.
        if (oldDrawingX != p.x || oldDrawingY != p.y || oldWidth != p.width
                || oldHeight != p.height || oldTDrawingX != t.x || oldTDrawingY != t.y) {
            layoutToUpdate = p;
        }

        int computedAnim = computeAnimationResource(p, t);
        if (computedAnim != p.windowAnimations) {
            p.windowAnimations = computedAnim;
            layoutToUpdate = p;
        }

        final int newFlags = computeFlags(p.flags);
        if (newFlags != p.flags) {
            p.flags = newFlags;
            layoutToUpdate = p;
        }

        if (layoutToUpdate != null) {

            // A zero height would give an empty window, so minWindowHeight is used instead.
            if (p != null && p.height == 0)
                p.height = minWindowHeight;

            if (p != null && mWindowManager != null) {
                // The window receives the merged body-plus-triangle params, not dropdownLayout
                // itself.
                mWindowManager.updateViewLayout(mPopupView, fixDrawingPosition(p, t));
            }
        }
    }

    /**
     * Enforce the width limitation.
     */
    protected int checkWidthLimit(int w) {
        // With a custom content width and a background, the width becomes padding plus that
        // content width. Then it is clamped. Example: min 700, max 1040, w 500 gives 700. Because
        // min is applied before max, max wins if min exceeds it.
        initLimit();
        if(mCustomizedContentWidth > 0 && mBackground != null){
            mBackground.getPadding(mTempRect);
            w = mTempRect.left + mTempRect.right + mCustomizedContentWidth; 
        }
        return Math.min(Math.max(w, mMinWidth), mMaxWidth);
    }

    /**
     * Same clamp in content units: the custom width, when positive, replaces w before clamping.
     */
    protected int checkContentWidthLimit(int w) {
        initLimit();
        if(mCustomizedContentWidth > 0){
            return Math.min(Math.max(mCustomizedContentWidth, mMinContentWidth), mMaxContentWidth); 
        }
        return Math.min(Math.max(w, mMinContentWidth), mMaxContentWidth);
    }

    public void dismiss() {
        // Dismissal only stops the scroll tracking and removes the window immediately, both
        // through dismissWithoutAnimation.
        if (isShowing() && mPopupView != null) {
            PopupBubbleViewContainer container = mPopupView instanceof PopupBubbleViewContainer
                ? (PopupBubbleViewContainer) mPopupView : null;
            LayoutParams layout = dropdownLayout;
            LayoutParams trianglelayout = triangleLayout;
                
            dismissWithoutAnimation();
        }
    }

    /**
     * <p>
     * Helper function to dismiss the dropdown window without animation.
     * </p>
     * 
     * <p>
     * The window is removed immediately and the dismiss listener, if any, is
     * notified.
     * </p>
     * 
     * @see #dismiss()
     */
    public void dismissWithoutAnimation() {
        // Only a showing bubble with a live root view is removed.
        if (isShowing() && mPopupView != null) {
            unregisterForScrollChanged();
            endDismissAnimation();
        }
    }

    /**
     * False from the time the window is added until removeViewImmediate succeeds.
     */
    private boolean isViewRemove = true;

    /**
     * Removes the window synchronously. The finally block resets the state and notifies the
     * listener even if removal throws, so a second dismiss becomes a no-op.
     */
    private void endDismissAnimation() {
        try {
            if (mWindowManager != null)
                mWindowManager.removeViewImmediate(mPopupView);
            isViewRemove = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mPopupView = null;
            mIsShowing = false;

            if (mOnDismissListener != null) {
                Log.i(TAG, "call onDismissListener");
                mOnDismissListener.onDismiss();
            }
        }
    }

    /**
     * Returns the animation style to use to animate the bubble in/out.
     * <p>
     * -1 value for the animation style means that it'll be selected from the
     * expand direction and the triangle position.
     * </p>
     * 
     * @see #setAnimationStyle(int)
     * 
     * @return the resource id of the animation style.
     */
    public int getAnimationStyle() {
        return mAnimationStyle;
    }

    /**
     * Returns the drawable used as the background of this popup window.
     * 
     * @see #setBackgroundDrawable(Drawable)
     * @return The background for the bubble.
     */
    public Drawable getBackground() {
        return mBackground;
    }

    /**
     * <p>
     * Return the view used as the content of the bubble.
     * </p>
     * 
     * @see #setContentView(View)
     * @return The contentView that contains the bubble's contents.
     */
    public View getContentView() {
        return mContentView;
    }

    /**
     * Set the width and height layout mode.
     * 
     * @param widthMode
     *            is one of {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT},
     *            {@link android.view.ViewGroup.LayoutParams#MATCH_PARENT}
     * 
     * @param heightMode
     */
    public void setWindowLayoutMode(int widthMode, int heightMode) {
        mWidthMode = widthMode;
        mHeightMode = heightMode;
    }

    /**
     * Return the mode for the window layout.
     * 
     * @see #setWindowLayoutType(int)
     * 
     * @return window layout type.
     */
    public int getWindowLayoutType() {
        return mWindowLayoutType;
    }

    /**
     * Returns whether this popup is currently showing
     * 
     * @return true if the popup is showing, false otherwise
     */
    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Gets whether this popup window is showing above the anchor view.
     * 
     * @return if the popup is showing above the anchor view.
     */
    public boolean isAboveAnchor() {
        return mAboveAnchor;
    }

    /**
     * Indicates whether back key or touch events outside this pop-up window
     * will be delivered to the underlying window. If the WindowManager.LayoutParams
     * FLAG_NOT_FOCUSABLE value is set, it can be use by some views just like the
     * TextView class to have their cursor drawn correctly.
     * 
     * @return True if key or touch events outside this pop-up window are going
     *         to be delivered to the background, false otherwise.
     */
    public boolean isFocusable() {
        return mFocusable;
    }

    /**
     * Indicates whether this pop-up window will occupy more screen real estate
     * than is available.
     * 
     * @return True if this pop-up window can extend beyond the screen borders
     *         because not all of its content fits on-screen, false otherwise.
     */
    public boolean isLayoutInScreenEnabled() {
        return mLayoutInScreen;
    }

    /**
     * Indicates whether this pop-up window can be touched by the user.
     * 
     * @return True if this pop-up can be touched by the user, false otherwise.
     */
    public boolean isTouchable() {
        return mTouchable;
    }

    /**
     * Indicates whether events that go outside the window's bounds should be
     * delivered
     * 
     * @return True if outside events will be sent
     */
    public boolean isOutsideTouchable() {
        return mOutsideTouchable;
    }

    /**
     * Indicates whether this pop-up will be forced to stay on-screen, even if
     * it means some of the content might be hidden because the view could not
     * fully fit.
     * 
     * @return True if this pop-up window is kept inside the screen.
     */
    public boolean isClippingEnabled() {
        return mClippingEnabled;
    }

    /**
     * Split touch is not supported by the bubble.
     * 
     * @return always false.
     */
    public boolean isSplitTouchEnabled() {
        return false;
    }

    /**
     * Sets the height of the popup window in pixels. Can also be
     * {@link android.view.ViewGroup.LayoutParams#MATCH_PARENT} or
     * {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}.
     * 
     * @param height
     *            the height in pixels
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * Returns the height of the popup window in pixels. Can also be
     * {@link android.view.ViewGroup.LayoutParams#MATCH_PARENT} or
     * {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT} or an exact
     * value.
     * 
     * @return the height in pixels
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * Sets the width of the popup window in pixels. Can also be
     * {@link android.view.ViewGroup.LayoutParams#MATCH_PARENT} or
     * {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}.
     * 
     * @param width
     *            the width in pixels
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * Returns the width of the popup window in pixels. Can also be
     * {@link android.view.ViewGroup.LayoutParams#MATCH_PARENT} or
     * {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT} or an exact
     * value.
     * 
     * @return the width in pixels
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * <p>
     * Set whether this window should be focusable.
     * </p>
     * <p>
     * If the popup is focusable, it is necessary to call {@link #update()} when
     * the popup's content is updated.
     * </p>
     *
     * @param focusable
     *            If true, the popup should grab focus, if false, the popup
     *            shouldn't grab focus.
     *
     * @see #isFocusable()
     * @see #update()
     */
    public void setFocusable(boolean focusable) {
        mFocusable = focusable;
    }

    /**
     * <p>
     * Determine how we interact with the IME while the dropdown window is
     * visible.
     * </p>
     * <p>
     * If {@link #setFocusable(boolean)} is called with a true value, then this
     * method can be called to configure how the IME will interact with the
     * dropdown window.
     * </p>
     * 
     * @param mode
     *            One of either {@link #INPUT_METHOD_FROM_FOCUSABLE},
     *            {@link #INPUT_METHOD_NEEDED}, {@link #INPUT_METHOD_NOT_NEEDED}
     *            .
     */
    public void setInputMethodMode(int mode) {
        mInputMethodMode = mode;
    }

    /**
     * <p>
     * Returns the effect the dropdown window has on the IME.
     * </p>
     * 
     * @return One of either {@link #INPUT_METHOD_FROM_FOCUSABLE},
     *         {@link #INPUT_METHOD_NEEDED}, {@link #INPUT_METHOD_NOT_NEEDED} .
     */
    public int getInputMethodMode() {
        return mInputMethodMode;
    }

    /**
     * <p>
     * Sets the operating mode for the soft input area.
     * </p>
     * 
     * @param mode
     *            The desired mode, consisting of one of
     *            {@link android.view.WindowManager.LayoutParams#SOFT_INPUT_STATE_UNSPECIFIED}
     *            ,
     *            {@link android.view.WindowManager.LayoutParams#SOFT_INPUT_STATE_UNCHANGED}
     *            ,
     *            {@link android.view.WindowManager.LayoutParams#SOFT_INPUT_STATE_HIDDEN}
     *            ,
     *            {@link android.view.WindowManager.LayoutParams#SOFT_INPUT_STATE_ALWAYS_HIDDEN}
     *            ,
     *            {@link android.view.WindowManager.LayoutParams#SOFT_INPUT_STATE_VISIBLE}
     *            ,
     *            {@link android.view.WindowManager.LayoutParams#SOFT_INPUT_STATE_ALWAYS_VISIBLE}
     *            , or
     *            {@link android.view.WindowManager.LayoutParams#SOFT_INPUT_ADJUST_RESIZE}
     *            .
     * 
     */
    public void setSoftInputMode(int mode) {
        mSoftInputMode = mode;
    }

    /**
     * <p>
     * Returns the current value in {@link #setSoftInputMode(int)}.
     * </p>
     * 
     * @see #setSoftInputMode(int)
     * 
     * @return The current soft input mode.
     */
    public int getSoftInputMode() {
        return mSoftInputMode;
    }

    /**
     * <p>
     * Change whether this popup can be touched by the user.
     * </p>
     * When calling this method, you may also be interested in
     * {@link #setOutsideTouchable(boolean)} and
     * {@link #setClippingEnabled(boolean)}.
     * </p>
     * 
     * @param touchable
     *            true if the popup should consume touch events, false otherwise
     * 
     * @see #isTouchable()
     * @see #setOutsideTouchable(boolean)
     * @see #setClippingEnabled(boolean)
     */
    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
    }

    /**
     * <p>
     * Set whether the bubble is informed of touches outside its window.
     * </p>
     * 
     * @param value
     *            true if the popup should disappear when touch outside its
     *            bounds, false otherwise.
     * 
     * @see #isOutsideTouchable()
     * @see #setTouchable(boolean)
     * @see #setClippingEnabled(boolean)
     */
    public void setOutsideTouchable(boolean value) {
        mOutsideTouchable = value;
    }

    /**
     * <p>
     * Store the split touch setting. The bubble does not support split touch,
     * see {@link #isSplitTouchEnabled()}.
     * </p>
     * 
     * @param enabled
     *            the requested split touch setting.
     * 
     * @see #isSplitTouchEnabled()
     */
    public void setSplitTouchEnabled(boolean enabled) {
        mSplitTouchEnabled = enabled ? 1 : 0;
    }

    /**
     * <p>
     * Allow the pop-up to scroll the anchor's parent.
     * </p>
     * 
     * <p>
     * By default, this is set to "true".
     * </p>
     * 
     * @param allowScroll
     */
    void setAllowScrollingAnchorParent(boolean allowScroll) {
        mAllowScrollingAnchorParent = allowScroll;
    }

    /**
     * <p>
     * Allows the pop-up window to extend beyond the bounds of the screen. By
     * default, the window is forced to stay inside the bounds of the visible
     * area.
     * </p>
     * 
     * @param enabled
     *            True if the window should be allowed to extend outside of the
     *            screen.
     */
    public void setLayoutInScreenEnabled(boolean enabled) {
        mLayoutInScreen = enabled;
    }

    /**
     * <p>
     * Keep the bubble inside the screen when it is positioned. Enabling this
     * disables window clipping.
     * </p>
     * 
     * @param enabled
     *            If true, the bubble position and size are fitted to the
     *            screen.
     */
    public void setClipToScreenEnabled(boolean enabled) {
        mClipToScreen = enabled;
        setClippingEnabled(!enabled);
    }

    /**
     * <p>
     * Control whether a bubble window is clipped to the screen.
     * </p>
     * 
     * @param enabled
     *            If false, the bubble won't be forced to stay inside the bounds
     *            of the visible area.
     * 
     * @see #isClippingEnabled()
     */
    public void setClippingEnabled(boolean enabled) {
        mClippingEnabled = enabled;
    }

    /**
     * <p>
     * Specified a listener that will be called when a pop-up window is dismiss.
     * </p>
     * 
     * @param listener
     *            The listener that will be called.
     * 
     * @see #dismiss()
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * <p>
     * Specified a listener that will be called when a pop-up window is dismiss.
     * </p>
     * 
     * @param listener
     *            The listener that will be called.
     * 
     * @see #dismiss()
     */
    public void setOnDismissListener(PopupBubbleWindow$OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * <p>
     * Set the view used as the content of the bubble. Ignored while the bubble
     * is showing.
     * </p>
     * 
     */
    public void setContentView(View contentView) {
        // Ignored while showing, because the window root has already been built from the old view.
        if (isShowing()) {
            return;
        }

        mContentView = contentView;

        if (mContentView != null) {
            // The context and window manager are taken from the view only when they were not set
            // earlier.
            if (mContext == null) {
                mContext = mContentView.getContext();
            }

            if (mWindowManager == null && mContext != null) {
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            }
        }
    }

    /**
     * <p>
     * Set a listener that gets the bubble's touch events first.
     * </p>
     * 
     * @param listener
     *            returns true from onTouch to consume the event.
     */
    public void setTouchInterceptor(View.OnTouchListener listener) {
        mTouchInterceptor = listener;
    }

    /**
     * <p>
     * set the drawable used in the triangle of the bubble.
     * </p>
     * 
     * @param r
     *            The triangle background Drawable to set.
     */
    public void setTriangleBackgroundDrawable(Drawable r) {
        mTriangle = r;
    }

    /**
     * <p>
     * set the alpha property of the background and triangle drawables.
     * </p>
     * 
     * @param alpha
     *            transparency between 0 (completely transparent) and 255
     *            (completely opaque).
     */
    public void setBackgroundAlpha(int alpha) {
        // Only the body background and mTriangle get the alpha; the other triangle drawables keep
        // theirs.
        if (mBackground != null)
            mBackground.setAlpha(alpha);

        if (mTriangle != null)
            mTriangle.setAlpha(alpha);
    }

    /**
     * <p>
     * Change the background drawable of the bubble.
     * </p>
     * 
     * @param background
     *            The new background drawable.
     * 
     * @see #getBackground()
     */
    public void setBackgroundDrawable(Drawable background) {
        mBackground = background;
    }

    /**
     * <p>
     * Set the flag on popup to ignore cheek press event; by default this flag
     * is not set.
     * </p>
     * 
     * @see #computeFlags(int)
     */
    public void setIgnoreCheekPress() {
        mIgnoreCheekPress = true;
    }

    /**
     * <p>
     * Set the window layout type for this bubble. This should be one of the
     * TYPE_ constants defined in WindowManager.LayoutParams. This controls how
     * the popup is positioned with relation to other windows on the screen.
     * The default is TYPE_APPLICATION_PANEL.
     * </p>
     * 
     * @param layoutType
     *            Layout type for this popup window.
     */
    public void setWindowLayoutType(int layoutType) {
        mWindowLayoutType = layoutType;
    }

    /**
     * <p>
     * This method has no effect.
     * </p>
     * 
     * @param listener
     *            ignored.
     */
    public void setAnimationListener(Animation.AnimationListener listener) {

    }

    /**
     * <p>
     * Set the animation style used when the PopupBubbleWindow is shown and
     * hidden.
     * </p>
     * 
     * @param animationStyle
     *            animation style to use for the PopupBubbleWindow.
     *            Set -1 to choose the default animation.
     * 
     * @see #getAnimationStyle()
     */
    public void setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
    }

    /**
     * <p>
     * Re-apply the animation and window flags of a showing bubble.
     * </p>
     */
    public void update() {
        // Works on the params currently attached to the root view, which are the merged ones. Only
        // the animation and flags are recomputed, and no repositioning happens.
        if (!isShowing() || mContentView == null) {
            return;
        }

        final LayoutParams p = (LayoutParams) mPopupView.getLayoutParams();

        boolean update = false;

        int computedAnim = mIsDropdown ? computeAnimationResource(dropdownLayout, triangleLayout)
                : p.windowAnimations;
        if (computedAnim != p.windowAnimations) {
            p.windowAnimations = computedAnim;
            update = true;
        }

        final int newFlags = computeFlags(p.flags);
        if (newFlags != p.flags) {
            p.flags = newFlags;
            update = true;
        }

        if (update) {
            // A zero height is replaced before the window is updated, as on the other update
            // paths.
            if (p.height == 0)
                p.height = minWindowHeight;

            if (mWindowManager != null) {
                mWindowManager.updateViewLayout(mPopupView, p);
            }
        }
    }

    /**
     * <p>
     * Change the size of the pop-up bubble.
     * </p>
     * 
     * @param width
     *            The new width. Must be either a number of pixels, or one of
     *            {@link android.view.ViewGroup.LayoutParams#MATCH_PARENT},
     *            {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}.
     * @param height
     *            The new height. Must be either a number of pixels, or one of
     *            {@link android.view.ViewGroup.LayoutParams#MATCH_PARENT},
     *            {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}.
     * 
     * @see #getWidth
     * @see #getHeight
     * @see #isShowing
     */
    public void update(int width, int height) {
        // Keeps the body's current position and changes only the size. Without force, nothing is
        // pushed unless something differs. Before any show only the size is recorded.
        final LayoutParams p = mIsDropdown || mPopupView == null ? dropdownLayout
                : (LayoutParams) mPopupView.getLayoutParams();
        update(p == null ? 0 : p.x, p == null ? 0 : p.y, width, height, false);
    }

    /**
     * <p>
     * Change the size of the pop-up bubble and re-position it on the anchor.
     * </p>
     * 
     * @param anchor
     *            The view the bubble points at.
     * @param width
     *            The new width, or -1 to leave the width unchanged.
     * @param height
     *            The new height, or -1 to leave the height unchanged.
     * 
     * @see #getWidth
     * @see #getHeight
     * @see #isShowing
     */
    public void update(View anchor, int width, int height) {

        // The location is not updated, so the stored anchor offsets stay in effect for the
        // re-placement.
        update(anchor, false, 0, 0, true, width, height);
    }

    /**
     * <p>
     * Change the size, the anchor and the anchor offsets of the pop-up bubble.
     * </p>
     * 
     * @param anchor
     *            The view the bubble points at.
     * @param xOffset
     *            A horizontal offset from the anchor in pixels.
     * @param yOffset
     *            A vertical offset from the anchor in pixels.
     * @param width
     *            The new width, or -1 to leave the width unchanged.
     * @param height
     *            The new height, or -1 to leave the height unchanged.
     */
    public void update(View anchor, int xOffset, int yOffset, int width, int height) {
        // The offsets are updated, so changed offsets are stored, or re-registered for
        // non-drop-down bubbles, before re-placement.
        update(anchor, true, xOffset, yOffset, true, width, height);
    }

    public void update(int x, int y, int width, int height) {
        update(x, y, width, height, false);
    }

    /**
     * <p>
     * Change the size and location of the pop-up bubble.
     * </p>
     * 
     * @param x
     *            The new x location.
     * @param y
     *            The new y location.
     * @param width
     *            The new width. Must be either a number of pixels, or one of
     *            {@link android.view.ViewGroup.LayoutParams#MATCH_PARENT},
     *            {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}, or -1
     *            to leave the width unchanged.
     * @param height
     *            The new height. Must be either a number of pixels, or one of
     *            {@link android.view.ViewGroup.LayoutParams#MATCH_PARENT},
     *            {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT}, or -1
     *            to leave the height unchanged.
     * @param force
     *            Update the window layout even if nothing changed.
     * 
     * @see #getWidth
     * @see #getHeight
     * @see #isShowing
     */
    public void update(int x, int y, int width, int height, boolean force) {
        // Sizes are clamped and stored even when the bubble is hidden, so the next show uses them.
        if (width != -1) {
            width = checkWidthLimit(width);
            mLastWidth = width;
            setWidth(width);
        }

        if (height != -1) {
            mLastHeight = height;
            setHeight(height);
        }

        if (!isShowing() || mContentView == null) {
            return;
        }

        // A bubble shown at a location has no triangle: its own window params are updated.
        final LayoutParams p = mIsDropdown ? dropdownLayout : (LayoutParams) mPopupView.getLayoutParams();

        if (width != -1) {
            // A negative width mode overrides the stored width; a change forces an update.
            width = mWidthMode < 0 ? mWidthMode : mLastWidth;
            if (p.width != width) {
                mLastWidth = width;
                p.width = width;
                force = true;
            }
        }

        if (height != -1) {
            height = mHeightMode < 0 ? mHeightMode : mLastHeight;

            if (p.height != height) {
                mLastHeight = height;
                p.height = height;
                force = true;
            }
        }

        // x and y are written directly into the body params, bypassing the anchor placement.
        if (p.x != x) {
            p.x = x;
            force = true;
        }

        if (p.y != y) {
            p.y = y;
            force = true;
        }

        int computedAnim = mIsDropdown ? computeAnimationResource(p, triangleLayout) : p.windowAnimations;

        if (computedAnim != p.windowAnimations) {
            p.windowAnimations = computedAnim;
            force = true;
        }

        // A flag change also triggers an update. With nothing changed and no force, the method
        // returns before touching the window.
        final int newFlags = computeFlags(p.flags);
        if (newFlags != p.flags) {
            p.flags = newFlags;
        } else if (!force) {
            return;
        }

        if (p != null && p.height == 0)
            p.height = minWindowHeight;

        if (p != null && mWindowManager != null) {
            // A drop-down's new body params are merged with the current triangle params first.
            mWindowManager.updateViewLayout(mPopupView, mIsDropdown ? fixDrawingPosition(p, triangleLayout) : p);
        }

    }

    /**
     * <p>
     * Prepare the window layout for the bubble body.
     * </p>
     */
    private LayoutParams createPopupLayout(IBinder token) {
        // Both the body and triangle params are anchored at the top left, so x and y are absolute
        // offsets inside the token's window. The pixel format follows the background's opacity, or
        // is translucent without one.
        final LayoutParams p = new LayoutParams();

        p.gravity = Gravity.TOP | Gravity.LEFT;
        p.width = mLastWidth = mWidth;
        p.height = mLastHeight = mHeight;
        if (mBackground != null) {
            p.format = mBackground.getOpacity();
        } else {
            p.format = PixelFormat.TRANSLUCENT;
        }

        p.flags = computeFlags(p.flags);
        p.type = mWindowLayoutType;
        p.token = token;
        p.softInputMode = mSoftInputMode;
        p.setTitle("PopupWindow:" + Integer.toHexString(hashCode()));

        return p;
    }

    /**
     * <p>
     * Prepare the window layout for the triangle.
     * </p>
     */
    private LayoutParams createTriangleLayout(IBinder token) {
        // Side directions take the width from the expand-right drawable and the height from the
        // expand-left drawable, leaving 0 when either is missing. The triangle params are never
        // added as their own window; only their bounds are merged.
        final LayoutParams p = new LayoutParams();

        p.gravity = Gravity.TOP | Gravity.LEFT;

        if (mExpandDirection == EXPAND_DEFAULT || mExpandDirection == EXPAND_UP || mExpandDirection == EXPAND_DOWN) {
            p.width = mTriangle.getIntrinsicWidth();
            p.height = mTriangle.getIntrinsicHeight();
        } else {
            if(mExpandRightTriangledDrawable != null)
                p.width = mExpandRightTriangledDrawable.getIntrinsicWidth();
            if(mExpandLeftTriangledDrawable != null)
                p.height = mExpandLeftTriangledDrawable.getIntrinsicHeight();
        }

        if (mBackground != null) {
            p.format = mBackground.getOpacity();
        } else {
            p.format = PixelFormat.TRANSLUCENT;
        }

        p.flags = computeTriangleFlags(p.flags);
        p.type = mWindowLayoutType;
        p.token = token;
        p.softInputMode = mSoftInputMode;

        return p;
    }

    // Height used when a computed window height is 0.
    private final int minWindowHeight = 100;

    /**
     * Body params, null until showAsDropDown creates them. The placement methods edit them in
     * place.
     */
    LayoutParams dropdownLayout = null;

    /**
     * Triangle params, null until showAsDropDown. Only their position and size are used, through
     * fixDrawingPosition.
     */
    LayoutParams triangleLayout = null;

    /**
     * Tags the params with the context's package name before adding the window. isViewRemove is
     * cleared even when there is no window manager.
     */
    private void invokePopup(LayoutParams p) {
        PopupBubbleViewContainer pv = mPopupView instanceof PopupBubbleViewContainer
                ? (PopupBubbleViewContainer) mPopupView : null;
        if (mContext != null) {
            p.packageName = mContext.getPackageName();
        }
        if (mWindowManager != null)
            mWindowManager.addView(mPopupView, p);
        isViewRemove = false;
    }

    /**
     * Body and triangle share one window: the body params are copied and extended by the triangle
     * along the expand axis. The triangle's offset on the other axis goes to the container as a
     * margin. Example (up): body y 400 h 300, triangle y 700 h 20 gives height 320 and y =
     * 700+20-320+(400+300-700) = 400.
     */
    private LayoutParams fixDrawingPosition(LayoutParams body, LayoutParams trangle) {
        int offsetX = 0, offsetY = 0;
        LayoutParams fixedBody = new LayoutParams();
        fixedBody.copyFrom(body);

        switch (mExpandDirection) {
            case EXPAND_UP:
                offsetX = trangle.x - body.x;
                fixedBody.height = body.height + trangle.height;
                fixedBody.y = trangle.y + trangle.height - fixedBody.height + (body.y + body.height - trangle.y);
                break;

            case EXPAND_DOWN:
                offsetX = trangle.x - body.x;
                fixedBody.height = body.height + trangle.height;
                // Expanding down, the window starts at the triangle's top so the triangle sits
                // above the body.
                fixedBody.y = trangle.y;
                break;

            case EXPAND_LEFT:
                offsetY = trangle.y - body.y;
                fixedBody.width = body.width + trangle.width;
                fixedBody.x = body.x;
                break;

            case EXPAND_RIGHT:
                offsetY = trangle.y - body.y;
                fixedBody.width = body.width + trangle.width;
                // Expanding right, the window starts at the triangle's left edge; expanding left
                // keeps the body's x with the triangle after it.
                fixedBody.x = trangle.x;
                break;

            default:
                break;
        }

        PopupBubbleViewContainer container = mPopupView instanceof PopupBubbleViewContainer
                ? (PopupBubbleViewContainer) mPopupView : null;

        if (container != null) {
            // The direction-specific triangle views are set up before the offset is applied, since
            // the offset targets the view that is visible.
            container.updateEnvironment();
            container.updateIndicatorOffset(offsetX, offsetY);
        }

        return fixedBody;
    }

    /**
     * <p>
     * Display the content view in a pop-up window at the specified location. If
     * the pop-up window cannot fit on screen, it will be clipped. See
     * {@link android.view.WindowManager.LayoutParams} for more information on
     * how gravity and the x and y parameters are related. Specifying a gravity
     * of {@link android.view.Gravity#NO_GRAVITY} is similar to specifying
     * {@link android.view.Gravity#LEFT} | {@link android.view.Gravity#TOP}.
     * </p>
     * 
     * @param parent
     *            A parent view to get the {@link android.view.View#getWindowToken()}
     *            token from.
     * @param gravity
     *            The gravity which controls the placement of the pop-up window.
     * @param x
     *            The x position of the pop-up window.
     * @param y
     *            The y position of the pop-up window.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // No triangle or anchor placement here: the body is added at the given gravity and
        // position. It does nothing if already showing, if there is no content, or if the parent
        // has no window token.
        if (isShowing() || mContentView == null || parent.getWindowToken() == null) {
            return;
        }

        unregisterForScrollChanged();

        mIsShowing = true;
        mIsDropdown = false;

        LayoutParams p = createPopupLayout(parent.getWindowToken());
        preparePopup(p);

        p.gravity = gravity == Gravity.NO_GRAVITY ? Gravity.TOP | Gravity.LEFT : gravity;
        p.x = x;
        p.y = y;

        // Negative layout modes override the stored size, as in the update paths.
        if (mHeightMode < 0)
            p.height = mLastHeight = mHeightMode;
        if (mWidthMode < 0)
            p.width = mLastWidth = mWidthMode;

        if (p != null && p.height == 0)
            p.height = minWindowHeight;

        if (p != null)
            invokePopup(p);
    }

    /**
     * <p>
     * Display the content view as a drop-down bubble pointing at the specified
     * anchor. Without an explicit expand direction the bubble expands to the
     * side with more room.
     * </p>
     * 
     * @param anchor
     *            The view on which the triangle should cast a drop down shadow.
     */
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    /**
     * <p>
     * Display the content view as a drop-down bubble pointing at the specified
     * anchor, offset by the given amounts.
     * </p>
     * 
     * @param anchor
     *            The view on which the triangle should cast a drop down shadow.
     * @param xOffsetInPixels
     *            A horizontal offset from the anchor in pixels.
     * @param yOffsetInPixels
     *            A vertical offset from the anchor in pixels.
     */
    public void showAsDropDown(View anchor, int xOffsetInPixels, int yOffsetInPixels) {
        // Requires an attached anchor. In order, it measures the content, registers scroll
        // tracking, builds and wraps the body, places it, builds and places the triangle, picks
        // the animation, and adds the merged window.
        if (isShowing() || mContentView == null || anchor.getWindowToken() == null) {
            return;
        }

        Rect paddingBg = new Rect();

        if (mBackground != null) {
            mBackground.getPadding(paddingBg);
        }

        // The content is measured only when a wrap mode needs its measured size.
        if (mWidthMode == ViewGroup.LayoutParams.WRAP_CONTENT
                || mHeightMode == ViewGroup.LayoutParams.WRAP_CONTENT) {

            mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }

        if (mWidthMode == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The wrapped size is the measured content plus the background padding, so the body
            // fits the content inside its padding.
            mWidth = mLastWidth = mContentView.getMeasuredWidth() + paddingBg.left + paddingBg.right;
        }
        if (mHeightMode == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mHeight = mLastHeight = mContentView.getMeasuredHeight() + paddingBg.top
                    + paddingBg.bottom;
        }

        // Scroll tracking starts with the same offsets used for the first placement.
        registerForScrollChanged(anchor, xOffsetInPixels, yOffsetInPixels);

        mIsShowing = true;
        mIsDropdown = true;

        LayoutParams dropdownLayoutNew = createPopupLayout(anchor.getWindowToken());

        // MATCH_PARENT modes replace the measured or stored size in the new params.
        if (mWidthMode == ViewGroup.LayoutParams.MATCH_PARENT) {
            dropdownLayoutNew.width = mLastWidth = mWidthMode;
        }

        if (mHeightMode == ViewGroup.LayoutParams.MATCH_PARENT) {
            dropdownLayoutNew.height = mLastHeight = mHeightMode;
        }

        // preparePopup records the body size that findDropDownPosition needs, so it must come
        // first.
        preparePopup(dropdownLayoutNew);
        findDropDownPosition(anchor, dropdownLayoutNew, xOffsetInPixels, yOffsetInPixels);

        if (dropdownLayoutNew != null && dropdownLayoutNew.height == 0)
            dropdownLayoutNew.height = minWindowHeight;

        // The triangle params are created after placement, so their size follows the resolved
        // direction.
        LayoutParams p = createTriangleLayout(anchor.getWindowToken());
        findTrianglePosition(anchor, p, xOffsetInPixels, yOffsetInPixels);

        if (dropdownLayoutNew != null) {
            dropdownLayoutNew.windowAnimations = computeAnimationResource(
                    dropdownLayoutNew, p);

            invokePopup(fixDrawingPosition(dropdownLayoutNew, p));
        }

    }

    void setListViewHook(HtcListView listView) {
        mListView = listView;
    }

    void setTriangleOffset(int offset) {
        mCustomizeTriangleOffset = offset;
    }

    int getTriangleOffset() {
        return mCustomizeTriangleOffset;
    }

    public int getExpandDirection() {
        return mExpandDirection;
    }

    /**
     * EXPAND_DEFAULT makes the next placement choose again. Any explicit value is used as is by
     * all placement code.
     */
    public void setExpandDirection(int dir) {
        mExpandDirection = dir;
    }

    protected void setCustomizedContentWidth(int customizedContentWidth) {
        mCustomizedContentWidth = customizedContentWidth;
    }

    protected void initLimit() {
        // Recomputes only when the display width differs from the last call. Example: 1080x1920,
        // margin 32: max 1080-64 = 1016, min 1080*0.7-32 = 724. With 10px side padding the content
        // limits become 996 and 704, and the widths add the padding back to 1016 and 724.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        if (metrics != null && metrics.widthPixels != mScreenWidth) {
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;

            // The maximum width always follows the current display width, even when the minimums
            // use the shorter side.
            mMaxContentWidth = mMaxWidth = mScreenWidth - mMarginM2 * 2;

            boolean isPortrait = mScreenWidth < mScreenHeight;

            if (mUsePortraitLimitOnly) {
                mMinContentWidth = mMinWidth = (int) (Math.min(metrics.widthPixels,
                        metrics.heightPixels) * 0.7 - mMarginM2);
                // The footer minimum uses 60% of the longer side, minus the margin and the footer
                // width.
                mMinFooterContentWidth = (int) (Math.max(metrics.widthPixels,
                        metrics.heightPixels) * 0.6 - mMarginM2 - mHtcFooterBarLandWidth);
            } else if (isPortrait) {
                mMinContentWidth = mMinWidth = (int) (mScreenWidth * 0.7 - mMarginM2);
                mMinFooterContentWidth = (int) (mScreenHeight * 0.6 - mMarginM2 - mHtcFooterBarLandWidth);
            } else {
                mMinContentWidth = mMinWidth = (int) (mScreenWidth * 0.6 - mMarginM2 - mHtcFooterBarLandWidth);
                mMinFooterContentWidth = mMinContentWidth;
            }

            // Content limits lose the left padding twice. The window limits are then rebuilt as
            // content limits plus left and right padding.
            if (getBackground() != null) {
                getBackground().getPadding(mPopupPadding);
                mMaxContentWidth -= (mPopupPadding.left * 2);
                mMinContentWidth -= (mPopupPadding.left * 2);
                mMinFooterContentWidth -= (mPopupPadding.left * 2);

                mMinWidth = mMinContentWidth + mPopupPadding.left + mPopupPadding.right;
                mMaxWidth = mMaxContentWidth + mPopupPadding.left + mPopupPadding.right;
            }
        }
    }

    public int getMaxAvailableHeight(View anchor) {
        return getMaxAvailableHeight(anchor, 0);
    }

    public int getMaxAvailableHeight(View anchor, int yOffset) {
        return getMaxAvailableHeight(anchor, yOffset, false);
    }

    /**
     * Up and down take the larger of the room below and above the anchor. ignoreBottom measures
     * the lower room from the full display height minus the bottom offset. Side directions use the
     * frame bottom minus the stored status bar height. All results subtract the background's
     * vertical padding. The anchor's screen position overwrites mDrawingLocation.
     */
    public int getMaxAvailableHeight(View anchor, int yOffset, boolean ignoreBottom) {
        Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);

        final int[] anchorPos = mDrawingLocation;
        anchor.getLocationOnScreen(anchorPos);

        int maxAvailableHeight;

        if (mExpandDirection == EXPAND_UP || mExpandDirection == EXPAND_DOWN
                || mExpandDirection == EXPAND_DEFAULT) {
            maxAvailableHeight = Math.max(displayFrame.bottom
                    - (anchorPos[1] + anchor.getHeight())
                    - yOffset,
                    anchorPos[1]
                            - displayFrame.top
                            + yOffset);

            if (ignoreBottom) {

                maxAvailableHeight = Math.max(anchor.getContext().getResources()
                        .getDisplayMetrics().heightPixels
                        - mBubblePortraitBottomOffset
                        - (anchorPos[1] + anchor.getHeight())
                        - yOffset,
                        anchorPos[1]
                                - displayFrame.top
                                + yOffset);
            }

            if (mBackground != null) {
                mBackground.getPadding(mTempRect);
                maxAvailableHeight -= mTempRect.top + mTempRect.bottom;
            }

        } else {

            maxAvailableHeight = displayFrame.bottom;

            if (ignoreBottom) {
                maxAvailableHeight = anchor.getContext().getResources().getDisplayMetrics().heightPixels;
            }

            maxAvailableHeight -= status_bar_height;

            if (mBackground != null) {
                mBackground.getPadding(mTempRect);
                maxAvailableHeight -= mTempRect.top + mTempRect.bottom;
            }
        }

        return maxAvailableHeight;
    }

    protected int getMinFooterContentWidth() {
        // initLimit runs first, so the value reflects the current display width.
        initLimit();
        return mMinFooterContentWidth;
    }

    protected int getMaxContentWidth() {
        initLimit();
        return mMaxContentWidth;
    }

}
