/*
 * Contract for views that can receive a dragged DragObject: they report position, hit area and
 * whether they take drops, and get enter, over, exit and drop callbacks.
 */
package com.htc.AutoMotive.view;

import android.graphics.Rect;

public interface DropTarget {
    boolean acceptDrop(DragObject dragObject);

    boolean willAcceptDrop(DragObject dragObject);

    boolean acceptsDrops();

    void getHitRect(Rect outRect);

    int getLeft();

    void getLocationOnScreen(int[] outLocation);

    int getTop();

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDropCompleted(DragObject dragObject);

    void onDragExit(DragObject dragObject);
}
