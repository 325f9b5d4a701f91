/*
 * DragController calls onDropCompleted after each drop or cancel; thrown is true only for a fling
 * to delete.
 */
package jp.obtenor.app.widgets;

import android.view.View;

/**
 * The source of a drag (the workspace or the app drawer); told how the drop ended.
 */
interface DragCallbacks {
    boolean isFlingToDeleteEnabled();

    void onFlingToDeleteCompleted();

    void onDropCompleted(View target, AppItemInfo info, boolean success, boolean thrown);
}
