/*
 * As the drawer pager's page listener, closes the header's popup on every page selection. It then
 * shows the title from header.groupTitleIds at the selected index. Scroll callbacks are ignored.
 */
package jp.obtenor.app.widgets;

import android.support.v4.view.ViewPager;

/**
 * Keeps the drawer header's title on the group of the page shown (apps or widgets) and closes
 * its popup when the page changes.
 */
class AppDrawPageChangeListener implements ViewPager.OnPageChangeListener {
	final AppDrawHeader header;

	AppDrawPageChangeListener(AppDrawHeader header) {
		this.header = header;
	}

	@Override
	public void onPageSelected(int position) {
		header.dismissPopup();
		// A page past the end of the title list keeps the previous title rather than throwing.
		if (position >= 0 && position < header.groupTitleIds.length) {
			header.titleView.setText(header.groupTitleIds[position]);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
