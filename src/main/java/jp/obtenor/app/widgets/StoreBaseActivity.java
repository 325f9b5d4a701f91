/*
 * Closes the header's popup and moves the pager to the picked row's position, so the row order
 * must match the page order.
 */
package jp.obtenor.app.widgets;

import android.view.View;
import android.widget.AdapterView;

/**
 * Pick in the drawer's category drop-down: 0 shows the apps page, 1 the widgets page.
 */
class StoreBaseActivity implements AdapterView.OnItemClickListener {
	final AppDrawHeader header;

	StoreBaseActivity(AppDrawHeader header) {
		this.header = header;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		header.dismissPopup();
		header.viewPager.setCurrentItem(position);
	}
}
