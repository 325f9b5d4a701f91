/*
 * Resizes the search dialog's color grid during a global layout pass so every row fits. The height
 * is the first child's measured height times the row count, plus 16dp between rows and 24dp extra.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import jp.obtenor.app.widgets.DensityUtils2;

class GridHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
	final SearchFloatDialogFragment searchFragment;
	final int itemCount;
	GridHeightAdjuster(SearchFloatDialogFragment searchFragment, int itemCount) {
	  this.searchFragment = searchFragment;
	  this.itemCount = itemCount;
	}
	public void onGlobalLayout() {
		// Sizes the grid so that all rows of six colors fit without scrolling
		try {
			// If the grid has no children yet, getChildAt(0) returns null; the resulting exception
			// is swallowed and the layout is left as it was.
			int childHeight = searchFragment.colorGrid.getChildAt(0).getHeight();
			int totalColorHeight = 0;
			// Rounds up to whole rows of six: 14 items give 2 + 1 = 3 rows, while 12 give exactly
			// 2.
			int row_count = this.itemCount/6 + (this.itemCount%6 == 0 ? 0 : 1);
			totalColorHeight += (childHeight*row_count);
			// Gaps fall only between rows, so 3 rows add 2 × 16dp; with a 100 px child at density
			// 2 the total is 300 + 64 + 48 = 412 px.
			totalColorHeight += (row_count-1)*DensityUtils2.dpToPx(searchFragment.getResources(), 16);
			totalColorHeight += DensityUtils2.dpToPx(searchFragment.getResources(), 24);
			LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, totalColorHeight);
			searchFragment.colorGrid.setLayoutParams(gridParams);
		} catch (Exception ignored) {}
	}
}
