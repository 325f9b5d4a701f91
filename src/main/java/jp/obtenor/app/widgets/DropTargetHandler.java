/*
 * DragController calls onDragStart and onDragEnd on every target, and onDragEnter, onDragOver and
 * onDragExit on the target under the finger. On release it calls acceptDrop, then onDrop.
 * getHitRect and getLocationInDragLayer feed its hit test.
 */
package jp.obtenor.app.widgets;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * A place a dragged item can be dropped on (the workspace, the delete and info targets).
 */
interface DropTargetHandler {
    boolean isDropEnabled();

    boolean acceptDrop(AppItemInfo itemInfo);

    void onDrop(DragCallbacks source, Object info, int action);

    void onDragStart(AppItemInfo itemInfo);

    void onDragEnter(AppItemInfo itemInfo);

    void onDragOver(AppItemInfo itemInfo, int x, int y, PointF velocity);

    void onDragExit(AppItemInfo itemInfo);

    void onDragEnd(AppItemInfo itemInfo);

    void onFlingToDelete();

    DropTargetHandler getFurthestHitTarget(AppItemInfo itemInfo);

    void getHitRect(Rect outRect);

    void getLocationInDragLayer(int[] location);
}
