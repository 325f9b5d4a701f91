/*
 * Delayed step after a widget is placed. It finds the view at the given cell on the workspace's
 * current page and sets that view's temporary cell to the same cell. It then hands the view to the
 * launcher's drag controller as a drop onto the placing runnable's layout. Any exception is logged
 * and the widget is left as placed.
 */
package jp.obtenor.app.widgets;

import android.view.View;

import jp.obtenor.app.ccpl.log.DebugLog;

class ResizeWidgetRunnable implements Runnable {
    final ItemPlacementRunnable owner;
    final int cellX;
    final int cellY;

    ResizeWidgetRunnable(ItemPlacementRunnable owner, int cellX, int cellY) {
    	this.owner = owner;
		this.cellX = cellX;
		this.cellY = cellY;
	}

	@Override
    public void run() {
        try {
            View widget = ((CellLayout)owner.workspace.getChildAt(owner.workspace.getCurrentPage()))
                    .getContainer().getChildAtCell(cellX, cellY);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) widget.getLayoutParams();
            lp.tempCellX = cellX;
            lp.tempCellY = cellY;
            owner.workspace.launcher.getDragController().dropView(null, widget, owner.layout);
        } catch (Exception er) {
            DebugLog.logError("Launcher.Workspace", "Adding Resize automatically failed", er);
        }
    }
}
