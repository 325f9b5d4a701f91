/*
 * Closes the drop-down first. It then stores the picked row position as the sort type of the shown
 * page, and clears the search through the header.
 */
package jp.obtenor.app.widgets;

import android.view.View;
import android.widget.AdapterView;

/**
 * Pick in the sort drop-down: 0 by name, 1 by install date, 2 by last launch. The choice is kept
 * for the page shown, the search is cleared and the sort change is reported (update type 5).
 */
class SortItemClickListener implements AdapterView.OnItemClickListener {
	final AppDrawHeader header;

	SortItemClickListener(AppDrawHeader header) {
		this.header = header;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		header.dismissPopup();
		// Page 0 is the apps page. Any other page writes the widget order.
		if (header.viewPager.getCurrentItem() == 0) {
			// The position is used as the value itself, so the rows must be listed in the order 0,
			// 1, 2.
			header.appSortingType = position;
		} else {
			header.widgetSortingType = position;
		}
		header.clearSearchAndUpdate();
	}
}
