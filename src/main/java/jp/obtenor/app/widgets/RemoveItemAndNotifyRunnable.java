/*
 * Finishes a drop on the delete target: cancels the bar's auto-hide, leaves drag mode, completes
 * the drop for the item, then tells the drag controller about the deferred drop.
 */
package jp.obtenor.app.widgets;

class RemoveItemAndNotifyRunnable implements Runnable {
    final DeleteDropTarget target;
    final AppItemInfo item;

    RemoveItemAndNotifyRunnable(DeleteDropTarget target, AppItemInfo item) {
        this.target = target;
        this.item = item;
    }

    public void run() {
        target.dropTargetBar.cancelAutoHide();
        target.launcher.exitDragMode();
        target.completeDrop(item);
        target.launcher.getDragController().onDeferredDrop(item);
    }
}
