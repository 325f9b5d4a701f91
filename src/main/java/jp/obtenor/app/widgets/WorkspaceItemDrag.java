/*
 * Holds one drag of a workspace item and hands it to the launcher's DragController. A caller sets
 * the cell and span, then the CellLayout, and only then calls begin, which needs the layout
 * already set. removeDropTarget unregisters a handler from the same controller.
 */
package jp.obtenor.app.widgets;

import android.view.View;

/**
 * One drag of an item of the workspace: which cell and span it comes from and on which page. The
 * drag itself runs through the launcher's DragController.
 */
class WorkspaceItemDrag {
    final Launcher launcher;
    final Object options;
    int cellX;
    int cellY;
    int spanX;
    int spanY;
    CellLayout layout;

    WorkspaceItemDrag(Launcher launcher, Object options) {
        this.launcher = launcher;
        this.options = options;
    }

    void setCellSpan(int cellX, int cellY, int spanX, int spanY) {
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
    }

    void setLayout(CellLayout layout) {
        this.layout = layout;
    }

    /**
     * Starts dragging the item at the cell; the workspace is the drag source.
     */
    void begin() {
        // Only the item at the cell origin is looked up; an empty cell leaves the drag unstarted.
        View child = layout.getChildAtCell(cellX, cellY);
        if (child != null) {
            launcher.getDragController().startDrag(child, launcher.getWorkspace(), child.getTag(),
                    DragController.DRAG_ACTION_MOVE);
        }
    }

    void removeDropTarget(DropTargetHandler target) {
        launcher.getDragController().removeDropTarget(target);
    }
}
