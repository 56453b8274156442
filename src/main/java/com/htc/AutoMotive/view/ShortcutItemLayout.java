/*
 * Shows one shortcut tile and acts as both drag source and drop target for reordering the
 * shortcuts in HomeShortcutControl.shortcutList. Clicks and long clicks go through clickDelegate
 * and longClickDelegate, which start as the normal listeners and which setDrivingModeEnabled swaps
 * for disabled ones. During a drag, onDragEnter queues a delayed message 9794 on the drag's
 * handler with the dragged and hovered list indices, and onDragExit withdraws it.
 * onDropCompleted(DragObject) sends message 9795 when the item ended away from where it started.
 * The view's tag must be a ShortcutItem, because the drag, drop and logging methods cast it.
 */
package com.htc.AutoMotive.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.htc.AutoMotive.R;
import com.htc.AutoMotive.carousel.MainActivity;
import com.htc.AutoMotive.carousel.WarningDialogFragment;
import com.htc.AutoMotive.shortcut.HomeShortcutControl;
import com.htc.AutoMotive.shortcut.ShortcutItem;
import com.htc.AutoMotive.util.ProcessWhiteList;

public class ShortcutItemLayout extends RelativeLayout implements
        View.OnClickListener, View.OnLongClickListener, DragSource, DropTarget {
    Activity activity;
    private float dimAlpha;
    private boolean dimmed;
    private Drawable focusHighlight;
    private boolean focused;
    private View.OnClickListener normalClickListener;
    private View.OnClickListener disabledClickListener;
    private View.OnLongClickListener normalLongClickListener;
    private View.OnLongClickListener disabledLongClickListener;
    WarningDialogFragment carouselHost;
    Context context;
    /**
     * Current long-click behaviour; setDrivingModeEnabled switches it between the normal and
     * disabled listeners.
     */
    private View.OnLongClickListener longClickDelegate;
    PressScaleHelper touchHelper;
    /**
     * Current click behaviour; onClick forwards to it only while the activity is running and car
     * mode is active.
     */
    private android.view.View.OnClickListener clickDelegate;

    public ShortcutItemLayout(Context context) {
        this(context, null);
    }

    public ShortcutItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortcutItemLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        dimAlpha = 0.4F;
        dimmed = false;
        normalClickListener = new ShortcutClickListener(this);
        disabledClickListener = new DrivingClickListener(this);
        
        normalLongClickListener = new ShortcutLongClickListener(this);
        disabledLongClickListener = new ShortcutNoopLongClickListener(this);
        this.context = context;
        // The context must be an Activity, or this cast fails.
        activity = (Activity) context;
        clickDelegate = normalClickListener;
        longClickDelegate = normalLongClickListener;
        // Sees every touch event through onTouchEvent.
        touchHelper = new PressScaleHelper(context, 60L);
    }
    
    // The first page holds four shortcuts, every later page eight.
    public int getPageIndex(int index){
        // Index 3 gives page 0, 4 and 11 give page 1, 12 gives page 2, and -1 gives page 0.
        return index >=4 ? 1+ (index -4) / 8 : 0; 
    }
    
    /**
     * Stretches the highlight over the current clip and draws it on top of the tile;
     * setFocusable(true) loads focusHighlight.
     */
    protected void drawFocusHighlight(Canvas canvas) {
        focusHighlight.setBounds(canvas.getClipBounds());
        focusHighlight.draw(canvas);
    }
    @Override
    public void onDragEnd(DragSource source) {
        // Dimmed tiles go back to 0.2 instead of full opacity.
        if (isDimmed())
            setAlpha(0.2F);
        else
            setAlpha(1.0F);
    }
    
    @Override
    public void onDropCompleted(DropTarget target, Object dragInfo, boolean success) {
        Log.d("ShortcutItemLayout", "onDropCompleted = " + (((ShortcutItem)getTag()).title));
        // A disabled tile keeps its current alpha.
        if (isEnabled()) {
            if (!isDimmed())
                setAlpha(1.0F);
            else
                setAlpha(0.2F);
        }
    }
    
    @Override
    public void onDragEnter(DragObject dragObject) {
        Log.d("ShortcutItemLayout", "onDragEnter = " + (((ShortcutItem)getTag()).title));

        // Dropping onto itself is ignored. Message 9794 is sent after a 300 ms delay, so a brief
        // pass over a tile does not trigger a swap; onDragExit(DragObject) removes it.
        if (acceptsDrops() && !dragObject.dragInfo.equals(getTag())) {
            
            // arg1 is the dragged item's list index and arg2 is this tile's index. dropItemIndex
            // is also stored on the drag object, where onDropCompleted(DragObject) compares it.
            Message message = dragObject.handler.obtainMessage(
                    9794);
            message.arg1 = dragObject.dragItemIndex;
            dragObject.dropItemIndex = HomeShortcutControl.shortcutList.indexOf(getTag());
            message.arg2 = dragObject.dropItemIndex;
            message.obj = dragObject;
            Log.d("ShortcutItemLayout", "onDragEnter drag item index = " + message.arg1);
            Log.d("ShortcutItemLayout", "onDragEnter drop item index = " + message.arg2);
            dragObject.handler.sendMessageDelayed(message,
                    300L);
            
        }
    }
    
    @Override
    public void onDragOver(DragObject dragObject) {
    }
    
    /**
     * true enters the restricted state: it hides type-0 items, dims items the filter rejects
     * and gives them the disabled click, and always disables long click. false undoes this
     * and restores the long click.
     */
    public void setDrivingModeEnabled(boolean enabled, ShortcutItem shortcutItem) {
        if (enabled){
            // With a dynamic whitelist, items are judged by package name; otherwise they are
            // judged by predefined type. In either case type 3 items are never dimmed.
            if(ProcessWhiteList.isDynamicWhiteList()){
                if(shortcutItem.itemType == 0){
                    setVisibility(View.INVISIBLE);
                    setFocusable(false);
                }else if(ProcessWhiteList.isAllowedProcess(shortcutItem.packageName) || shortcutItem.itemType == 3){
                    // Allowed items are brought back to full opacity and the normal click, undoing
                    // any earlier dimming.
                    if(shortcutItem.itemType != 3){
                    setAlpha(1.0F);
                    setFocusable(true);
                    clickDelegate = normalClickListener;
                    }
                }else{      
                    setAlpha(0.2F);
                    clickDelegate = disabledClickListener;
                    setFocusable(false);
                }
            }else if(shortcutItem.itemType == 0){
                setVisibility(View.INVISIBLE);
                setFocusable(false);
            }else if(!ProcessWhiteList.isAllowedProcessType(shortcutItem.predefinedType) && shortcutItem.itemType != 3){
                setAlpha(0.2F);
                clickDelegate = disabledClickListener;
                setFocusable(false);
            }
            
            // Long click is disabled for every item, whatever its type.
            longClickDelegate = disabledLongClickListener;
        }else{
            // Entering the restricted state left type 3 items unchanged, so for them only the long
            // click needs restoring.
            if(shortcutItem.itemType != 3){
            if(ProcessWhiteList.isDynamicWhiteList()){
                if(shortcutItem.itemType == 0){
                    setVisibility(View.VISIBLE);
                    setFocusable(true);
                }else if(!ProcessWhiteList.isAllowedProcess(shortcutItem.packageName)){
                    setAlpha(1.0F);
                    setFocusable(true);
                    clickDelegate = normalClickListener;
                }
            }else{
                if(shortcutItem.itemType == 0){
                    setVisibility(View.VISIBLE);
                    setFocusable(true);
                }else if(!ProcessWhiteList.isAllowedProcessType(shortcutItem.predefinedType)){
                    setAlpha(1.0F);
                    setFocusable(true);
                    clickDelegate = normalClickListener;
                }
            }
            }
            longClickDelegate = normalLongClickListener;
            
        }
    }
    
    @Override
    public boolean acceptsDrops() {
        boolean flag;
        int pageIndex = HomeShortcutControl.shortcutList.indexOf(getTag());
        if(((ShortcutItem)getTag()).itemType == 0)
            flag = false;
        else if(MainActivity.currentPage == 0 && pageIndex >=0 && pageIndex < 4)
            flag = true;
        else if(getPageIndex(pageIndex) == MainActivity.currentPage)
            flag = true;
        else
            flag = false;
        return flag;
    }
    
    @Override
    public boolean acceptDrop(DragObject dragObject) {
        return false;
    }
    
    public boolean isDimmed() {
        return dimmed;
    }
    
    @Override
    public void onDragExit(DragObject dragObject) {
        Log.d("ShortcutItemLayout", "onDragExit = " + (((ShortcutItem)getTag()).title));
        // Removes only the pending 9794 messages that carry this drag object; a message already
        // delivered is not undone.
        dragObject.handler.removeMessages(9794,
                dragObject);
    }
    
    @Override
    public boolean willAcceptDrop(DragObject dragObject) {
        Log.d("ShortcutItemLayout", "acceptDrop = " + (((ShortcutItem)getTag()).title));
        return true;
    }
    
    @Override
    public void draw(Canvas canvas) {
        
        // The highlight is drawn after the content so it sits on top.
        super.draw(canvas);
        if (focused) {
            drawFocusHighlight(canvas);
        }
    }
    
    @Override
    public void onDropCompleted(DragObject dragObject) {
        Log.d("ShortcutItemLayout", "onDrop = " + (((ShortcutItem)getTag()).title));
        // Message 9795 is sent at once only when the drop index differs from the origin and
        // dragItemIndex already equals the drop index. arg1 is the origin index and arg2 the drop
        // index.
        if(dragObject.originIndex != dragObject.dropItemIndex && dragObject.dragItemIndex == dragObject.dropItemIndex){
        
        Message message = dragObject.handler.obtainMessage(
                9795);
        message.arg1 = dragObject.originIndex;
        message.arg2 = dragObject.dropItemIndex;
        message.obj = dragObject.dragInfo;
        dragObject.handler.sendMessage(message);
        }
    }
    @Override
    public void onClick(View view) {
        
        // Clicks are ignored while the activity is finishing or car mode is off.
        if (activity != null && !activity.isFinishing()
                && MainActivity.carModeActive) {
            clickDelegate.onClick(view);
        }
    }
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect rect) {
        
        // Recorded for draw, which overlays the highlight only while focused.
        focused = gainFocus;
        Log.d("ShortcutItemLayout", "TEAAA ShortcutItemLayout onFocusChange mNextFocusDownId = " + getNextFocusDownId());
        super.onFocusChanged(gainFocus, direction, rect);
    }
    @Override
    public boolean onLongClick(View view) {
        return longClickDelegate.onLongClick(view);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every event first; its result is ignored and normal touch handling still
        // runs.
        touchHelper.onTouch(this, event);
        return super.onTouchEvent(event);
    }
    public void setDragController(DragController dragcontroller) {
    }
    @Override
    public void setFocusable(boolean flag) {
        super.setFocusable(flag);
        // The highlight is loaded the first time the tile becomes focusable and then kept. mutate
        // gives this tile its own drawable state, so the colour filter does not change other users
        // of the same resource.
        if (flag && focusHighlight == null) {
            focusHighlight = getContext().getResources().getDrawable(
                    R.drawable.common_focused);
            if (focusHighlight != null) {
                focusHighlight.mutate();
                focusHighlight
                        .setColorFilter(new PorterDuffColorFilter(
                                getContext()
                                        .getResources()
                                        .getColor(
                                                R.color.overlay_color),
                                PorterDuff.Mode.SRC_ATOP));
            }
        }
    }
    
   
}
