/*
 * Places a dropped item on a workspace screen at the workspace's current targetCell. Type 1 items
 * are added as components. Types 4 and 5 are added as widgets with the cell's span. Widgets from
 * package jp.obtenor.app.ccpl whose class starts with "ccpl_widget" also get a
 * ResizeWidgetRunnable posted one second later. Any other type throws IllegalStateException.
 */
package jp.obtenor.app.widgets;

import jp.obtenor.app.ccpl.log.DebugLog;

class ItemPlacementRunnable implements Runnable {
    final Workspace workspace;
    final ItemInfoBase itemInfo;
    final ItemInfo cellInfo;
    final long screenId;
    final int cellIndex;
    final CellLayout layout;

    ItemPlacementRunnable(Workspace workspace, ItemInfoBase itemInfo, ItemInfo cellInfo, long screenId, int cellIndex, CellLayout layout) {
    	this.workspace = workspace;
		this.itemInfo = itemInfo;
		this.cellInfo = cellInfo;
		this.screenId = screenId;
		this.cellIndex = cellIndex;
		this.layout = layout;
	}

	@Override
    public void run() {
        switch (itemInfo.itemType) {
            case 1:
                workspace.launcher.addItemToScreen(itemInfo.component,
                        screenId, cellIndex, workspace.targetCell, null);
                break;
            case 4:
            case 5:
                // The widget's span comes from the cell info, not from the item.
                int[] span = new int[]{cellInfo.spanX, cellInfo.spanY};
                workspace.launcher.addWidgetToScreen((LauncherWidgetInfo)itemInfo, screenId, cellIndex,
                        workspace.targetCell, span, null);
                // The provider checks and the delayed post are wrapped in a try, so a missing
                // provider or component only logs an error and the widget stays added.
                try {
                    boolean isCcplWidget = false;
                    // Type 4 names its provider through providerInfo, type 5 through providerItem.
                    // Only classes starting with "ccpl_widget" in package jp.obtenor.app.ccpl get
                    // the follow-up resize.
                    if (((LauncherWidgetInfo) itemInfo).itemType == 4) {
                    	isCcplWidget = ((LauncherWidgetInfo) itemInfo).providerInfo.provider.getClassName().startsWith("ccpl_widget") && ((LauncherWidgetInfo) itemInfo).providerInfo.provider.getPackageName().equals("jp.obtenor.app.ccpl");
                    } else {
                    	isCcplWidget = ((LauncherWidgetInfo) itemInfo).providerItem.getComponent().getClassName().startsWith("ccpl_widget") && ((LauncherWidgetInfo) itemInfo).providerItem.getComponent().getPackageName().equals("jp.obtenor.app.ccpl");
                    }
                    if (isCcplWidget) { 
	                    // These hold targetCell's two coordinates, which ResizeWidgetRunnable
	                    // receives as cellX and cellY to find the new widget.
	                    final int spanX = workspace.targetCell[0];
	                    final int spanY = workspace.targetCell[1];
	                    ResizeWidgetRunnable resizeRunnable = new ResizeWidgetRunnable(this, spanX, spanY);
	                    // Posted on the workspace with a 1000 ms delay, so the lookup runs only
	                    // after this method has returned.
	                    workspace.postDelayed(resizeRunnable, 1000);
                    }
                } catch (Exception er) {
                    DebugLog.logError("Launcher.Workspace", "Adding Resize automatically failed", er);
                }
                break;
            default:
                throw new IllegalStateException("Unknown item type: " + itemInfo.itemType);
        }
    }
}
