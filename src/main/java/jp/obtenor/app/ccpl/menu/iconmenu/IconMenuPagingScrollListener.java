/*
 * Watches the icon menu grid's scrolling and calls IconMenuFragment.loadMaterials when the last
 * item comes into view, reading nextPage and page from that fragment.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class IconMenuPagingScrollListener implements OnScrollListener {
	final IconMenuFragment fragment;
	IconMenuPagingScrollListener(IconMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The idle state is matched but does nothing; all paging happens in onScroll.
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Request the next page once the end of the grid is visible
		if ((totalItemCount != 0) && (totalItemCount == firstVisibleItem
				+ visibleItemCount)) {
			// Pages only after page 1 has arrived, and only while the last nextpage was exactly 1.
			if (fragment.nextPage == 1 && fragment.page > 1) {
				fragment.loadMaterials();
			}
		}
	}
}
