/*
 * Callbacks for a drag's origin: drag end, completion, and taking back unaccepted drops.
 */
package com.htc.AutoMotive.view;

public interface DragSource {
    void onDragEnd(DragSource source);

    void onDropCompleted(DropTarget target, Object dragInfo, boolean success);

    boolean acceptDrop(DragObject dragObject);
}
