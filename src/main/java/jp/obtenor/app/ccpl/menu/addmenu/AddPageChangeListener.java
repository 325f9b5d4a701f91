/*
 * Keeps selection state in step with the pager: on each page change it syncs the action bar
 * navigation, disables the OK button, drops the activity's selected material and wipes the
 * highlight in the current page's fragment.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

import jp.obtenor.app.widgets.WidgetsCustomizeFragment;
import jp.obtenor.app.ccpl.themestore.model.Material;

class AddPageChangeListener extends SimpleOnPageChangeListener {

	final AddActivity activity;

	AddPageChangeListener(AddActivity a) {
		activity = a;
	}

	@Override
	public void onPageSelected(int position) {
		activity.getActionBar().setSelectedNavigationItem(position);
		activity.okButton.setEnabled(false);
		activity.selectedMaterial = null;
		// For a page that already exists the adapter hands back the live fragment rather than a
		// new one, so the list on screen is the one reset.
		Fragment fragment = (Fragment) activity.pagerAdapter.instantiateItem(
				activity.pager, activity.pager.getCurrentItem());
		if (fragment instanceof WidgetListFragment) {
			WidgetListFragment f = (WidgetListFragment) fragment;
			if (f.materials != null && f.adapter != null) {
				for (Material material : f.materials)
					material.selected = false;
				f.adapter.notifyDataSetChanged();
			}
		} else if (fragment instanceof WidgetsCustomizeFragment) {
			WidgetsCustomizeFragment f = (WidgetsCustomizeFragment) fragment;
			if (f.adapter != null) {
				f.adapter.selectedPosition = -1;
				f.adapter.notifyDataSetChanged();
			}
		}
	}
}
