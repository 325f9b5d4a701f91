/*
 * On each global layout, sizes the fragment's color grid tall enough for all of its rows. It
 * assumes six columns and takes the height of the first child as the height of every row.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import jp.obtenor.app.widgets.DensityUtils2;

class GridHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SearchDialogFragment fragment;
    final int itemCount;


    GridHeightListener(SearchDialogFragment fragment, int itemCount){
        this.fragment = fragment;
        this.itemCount = itemCount;
    }

    @Override
    public void onGlobalLayout() {
        // Precondition: the grid already has at least one child laid out.
        int h = fragment.colorGrid.getChildAt(0).getHeight();
        // Ceiling division by six. For example, 13 items give 2 full rows plus 1 partial row, 3
        // rows in all.
        int rows = itemCount / 6;
        rows += (itemCount % 6 != 0) ? 1 : 0;

        int margin = DensityUtils2.dpToPx(fragment.getResources(), 8);
        // The height is the rows, plus an 8dp gap between each pair of rows, plus 24dp extra.
        // Example: h=100px, 3 rows and 8dp=16px give 300+32+48=380px.
        int gridHeight = h * rows + ((rows-1) * margin) + DensityUtils2.dpToPx(fragment.getResources(), 24);

        fragment.colorGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, gridHeight));
    }
}
