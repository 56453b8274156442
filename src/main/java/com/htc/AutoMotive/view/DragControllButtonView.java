package com.htc.AutoMotive.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A button of the edit-mode panels that a dragged shortcut is dropped on or held over. Holding
 * over UP or DOWN pages the home pager (messages 9792 and 9793 on the drag's handler); a drop on
 * REMOVE removes the shortcut (9789 with its index); a drop on CANCEL puts it back where the drag
 * started (9794, outside any cell).
 */
public class DragControllButtonView extends FrameLayout implements DropTarget {
    private DragAction type;
    private ImageView iconView;
    private ImageView hoverIconView;
    private ViewGroup container;
    private TextView textView;
    private boolean dropEnabled = true;
    private boolean dragEntered;

    public DragControllButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(DragAction type) {
        this.type = type;
    }

    public void setIconViews(ImageView icon, ImageView hoverIcon) {
        iconView = icon;
        hoverIconView = hoverIcon;
    }

    public void setContentViews(ViewGroup container, ImageView icon, TextView text) {
        this.container = container;
        iconView = icon;
        textView = text;
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setIsDropEnable(boolean enabled) {
        dropEnabled = enabled;
        setAlpha(enabled ? 1.0f : 0.4f);
    }

    public boolean isDragEntered() {
        return dragEntered;
    }

    @Override
    public boolean acceptsDrops() {
        return dropEnabled && getVisibility() == VISIBLE;
    }

    @Override
    public void onDragEnter(DragObject dragObject) {
        dragEntered = true;
        setPressed(true);
        if (type == DragAction.UP) {
            dragObject.handler.sendEmptyMessage(9792);
        } else if (type == DragAction.DOWN) {
            dragObject.handler.sendEmptyMessage(9793);
        }
    }

    /** Called on every move over this button. */
    @Override
    public void onDragOver(DragObject dragObject) {
    }

    /** Called when the drag leaves this button, and before a drop on it. */
    @Override
    public void onDragExit(DragObject dragObject) {
        dragEntered = false;
        setPressed(false);
        dragObject.handler.removeMessages(9792);
        dragObject.handler.removeMessages(9793);
    }

    @Override
    public boolean willAcceptDrop(DragObject dragObject) {
        return type == DragAction.REMOVE || type == DragAction.CANCEL;
    }

    @Override
    public boolean acceptDrop(DragObject dragObject) {
        Message message;
        if (type == DragAction.REMOVE) {
            message = dragObject.handler.obtainMessage(9789);
            Bundle data = new Bundle();
            data.putInt("dialog_extra_shortcut_index", dragObject.dragItemIndex);
            message.setData(data);
        } else if (dragObject.dragItemIndex != dragObject.originIndex && dragObject.originIndex != -1) {
            message = dragObject.handler.obtainMessage(9794, dragObject.dragItemIndex, dragObject.originIndex, dragObject);
            dragObject.dropItemIndex = dragObject.originIndex;
            dragObject.dropCell = -1;
        } else {
            return false;
        }
        dragObject.handler.sendMessage(message);
        return true;
    }

    /** The drop on this button is complete. */
    @Override
    public void onDropCompleted(DragObject dragObject) {
    }
}
