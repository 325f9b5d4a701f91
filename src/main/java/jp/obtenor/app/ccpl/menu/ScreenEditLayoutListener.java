/*
 * Global-layout callback on the screen grid: whenever a layout finds the grid empty, it calls
 * refreshScreens, which needs the grid's measured width to size the cells.
 */
package jp.obtenor.app.ccpl.menu;

import android.view.ViewTreeObserver;

class ScreenEditLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScreenEditActivity activity;

    ScreenEditLayoutListener(ScreenEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (this.activity.gridLayout.getChildCount() <= 0) {
            this.activity.refreshScreens();
        }
    }
}
