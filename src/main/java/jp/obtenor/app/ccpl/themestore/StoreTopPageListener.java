/*
 * Keeps the action bar's navigation selection in step with swipes of the store pager and closes
 * the activity's open actions menu, except while the apps menu is current.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

import jp.obtenor.app.widgets.R;

class StoreTopPageListener extends ViewPager.SimpleOnPageChangeListener {
	final StoreTopActivity activity;
	final ActionBar actionBar;
	StoreTopPageListener(final StoreTopActivity activity, final ActionBar actionBar) {
		this.activity = activity;
		this.actionBar = actionBar;
	}
	@Override
	public void onPageSelected(int position) {
		if (activity.currentMenuId != R.id.menu_apps) {
			actionBar.setSelectedNavigationItem(position);
			if (activity.actionsMenu != null && activity.actionsMenu.isOpen())
				activity.actionsMenu.close();
		}
	}
}
