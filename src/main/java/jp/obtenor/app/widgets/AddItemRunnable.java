/*
 * When run, passes the stored item info, view and cell layout to the launcher's item adder, so the
 * item is added later rather than at construction time.
 */
package jp.obtenor.app.widgets;

import android.view.View;

class AddItemRunnable implements Runnable {
    final Workspace workspace;
    final ItemInfo info;
    final View view;
    final CellLayout layout;

    AddItemRunnable(final Workspace args, final ItemInfo infoT, final View viewT, final CellLayout layoutT) {
        workspace = args;
        info = infoT;
        view = viewT;
        layout = layoutT;
    }

    @Override
    public void run() {
        workspace.launcher.getItemAdder().addItem(info, view, layout);
    }
}
