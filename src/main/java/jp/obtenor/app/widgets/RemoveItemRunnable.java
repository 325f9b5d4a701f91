/*
 * Same steps as RemoveItemAndNotifyRunnable minus the drag controller call: cancel auto-hide, exit
 * drag mode, complete the drop.
 */
package jp.obtenor.app.widgets;

class RemoveItemRunnable implements Runnable {
    final DeleteDropTarget target;
    final AppItemInfo item;

    RemoveItemRunnable(DeleteDropTarget target, AppItemInfo item) {
        this.target = target;
        this.item = item;
    }

    public void run() {
        target.dropTargetBar.cancelAutoHide();
        target.launcher.exitDragMode();
        target.completeDrop(item);
    }
}
