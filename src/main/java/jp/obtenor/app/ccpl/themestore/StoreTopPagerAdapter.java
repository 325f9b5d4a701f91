/*
 * Builds store tab fragments from the activity's currentMenuId and tabCount. Each position maps to
 * a category name and the menu maps to a tag key, and both go to StoreListFragment.newInstance;
 * the apps menu gets an AppPageFragment instead. As a FragmentStatePagerAdapter, it may destroy
 * and recreate these fragments as the user pages.
 */
package jp.obtenor.app.ccpl.themestore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.search.StoreListFragment;

public class StoreTopPagerAdapter extends FragmentStatePagerAdapter {

	final StoreTopActivity activity;

	public StoreTopPagerAdapter(StoreTopActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int i) {
		// Positions without a case keep the empty category; for example, position 3 outside the
		// widget menu.
		String categoryName = "";
		if (activity.currentMenuId == R.id.menu_widget) {
			switch (i) {
			case 0:
				categoryName = activity
						.getString(R.string.widget_category_name_clock);
				break;
			case 1:
				categoryName = activity
						.getString(R.string.widget_category_name_weather);
				break;
			case 2:
				categoryName = activity
						.getString(R.string.widget_category_name_battery);
				break;
			case 3:
				categoryName = activity
						.getString(R.string.widget_category_name_search);
				break;
			case 4:
				categoryName = "";
				break;
			}
		} else {
			switch (i) {
			case 0:
				categoryName = "new";
				break;
			case 1:
				categoryName = "cocoppa";
				break;
			case 2:
				categoryName = "premium";
				break;
			}
		}

		// A menu id with no case below leaves tagKey empty.
		String tagKey = "";
		switch (activity.currentMenuId) {
		case R.id.menu_widget:
			tagKey = "widget";
			break;
		case R.id.menu_theme:
			tagKey = "theme";
			break;
		case R.id.menu_wallpaper:
			tagKey = "wp";
			break;
		case R.id.menu_icon:
			tagKey = "icon";
			break;
		// The apps menu returns before categoryName is used, so the category chosen above is
		// discarded.
		case R.id.menu_apps:
			return new AppPageFragment();
		}
		return StoreListFragment.newInstance(categoryName, tagKey);
	}

	@Override
	public int getCount() {
		// tabCount is read on each call, so ViewPager needs notifyDataSetChanged after the
		// activity changes it.
		return activity.tabCount;
	}

}
