/*
 * Relays gesture callbacks to the search dialog: swipe codes move its app pager by one page, and a
 * result object is applied as an app tag.
 */
package jp.obtenor.app.ccpl.themestore.search;

import jp.obtenor.app.ccpl.themestore.model.TagItem;

class SearchActionListener implements GestureCallback {
	final SearchFloatDialogFragment searchFragment;
	SearchActionListener(SearchFloatDialogFragment searchFragment) {
	  this.searchFragment = searchFragment;
	}
	public void onSwipe(int direction) {
		// 111 moves to the next page, 222 to the previous one
		switch (direction) {
		case 111:
			searchFragment.appPager.setCurrentItem(searchFragment.appPager.getCurrentItem()+1);
			break;
		case 222:
			searchFragment.appPager.setCurrentItem(searchFragment.appPager.getCurrentItem()-1);
			break;
		}
	}
	@Override
	public void onResult(Object object) {
		searchFragment.applyAppItem((TagItem) object);
	}
}
