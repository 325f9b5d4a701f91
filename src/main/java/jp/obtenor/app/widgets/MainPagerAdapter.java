/*
 * Supplies the fragments and titles for the launcher's JazzyViewPager: position 0 is the all-apps
 * fragment and any other position the widgets fragment. It reports a count of one, so the pager
 * only asks for position 0. Each instantiated item is also handed to the pager under its position.
 */
package jp.obtenor.app.widgets;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.view.JazzyViewPager;

class MainPagerAdapter extends FragmentPagerAdapter {
	private final String widgetsTitle;
	private final String appsTitle;
	private JazzyViewPager pager;
	private Launcher launcher;

	public MainPagerAdapter(Launcher launcher, FragmentManager fm,
			ViewPager pager) {
		super(fm);
		// The cast throws ClassCastException unless the given pager is a JazzyViewPager.
		this.pager = (JazzyViewPager) pager;
		this.launcher = launcher;
		appsTitle = "APPS";
		widgetsTitle = "WIDGETS";
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		DebugLog.log("MainPagerAdapter", "instantiateItem: position="
				+ position);
		// FragmentPagerAdapter reuses a fragment already attached for this position and calls
		// getItem only when none exists.
		Object item = super.instantiateItem(container, position);
		pager.setObjectForPosition(item, position);
		return item;
	}

	@Override
	public Fragment getItem(int position) {
		DebugLog.log("MainPagerAdapter", "getItem position=" + position);

		Fragment fragment;
		switch (position) {
		case 0:
			fragment = AllAppsFragment.newInstance(appsTitle);
			break;

		default:
			fragment = WidgetsCustomizeFragment.newInstance(widgetsTitle);
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String title;
		switch (position) {
		case 0:
			title = launcher.getString(R.string.group_applications);
			break;

		default:
			title = launcher.getString(R.string.group_widgets);
			break;
		}
		return title;
	}
}
