/*
 * Sets the color grid's height so it covers every row of colors; it is registered as a global
 * layout listener, which runs after the grid lays out its cells.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.ActionBar;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import jp.obtenor.app.widgets.DensityUtils2;

class ColorGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchDialog dialog;
    final int itemCount;

    ColorGridLayoutListener(SearchDialog dialog, int itemCount) {
        this.dialog = dialog;
        this.itemCount = itemCount;
    }

    @Override
    public void onGlobalLayout() {
        // The first cell's height is used for every row, so at least one cell must already be laid
        // out.
        int itemHeight = dialog.colorGrid.getChildAt(0).getHeight();
        // Rows are itemCount / 6 rounded up. For 13 colors that is 3 rows, so the height is 3 cell
        // heights plus 2 gaps of 8dp plus 24dp, which equals the grid's 12dp top padding plus its
        // 12dp bottom padding.
        int gridHeight = (itemCount / 6 + (itemCount % 6 != 0 ? 1 : 0))
                * itemHeight
                + (itemCount / 6 + (itemCount % 6 != 0 ? 1 : 0) - 1)
                * DensityUtils2.dpToPx(dialog.getResources(), 8)
                + DensityUtils2.dpToPx(dialog.getResources(), 24);
        dialog.colorGrid.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, gridHeight));
    }
}
