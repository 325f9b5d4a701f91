/*
 * Supplies the add screen's five pager pages: a customize fragment first, then widget lists
 * filtered by category.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.WidgetsCustomizeFragment;

public class ShortcutPagerAdapter extends FragmentStatePagerAdapter {

	final AddActivity activity;

	public ShortcutPagerAdapter(final AddActivity a, final FragmentManager fm) {
		super(fm);
		activity = a;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions 1 to 4 pick a category from string resources; for example, position 2 gives
		// the weather category name. Any other position keeps this empty string.
		String widgetCategory = "";

		switch (position) {
		case 0:
			// Only position 0 skips the widget list and returns a new customize fragment.
			return new WidgetsCustomizeFragment();

		case 1:
			widgetCategory = activity.getString(R.string.widget_category_name_clock);
			break;
		case 2:
			widgetCategory = activity.getString(R.string.widget_category_name_weather);
			break;
		case 3:
			widgetCategory = activity.getString(R.string.widget_category_name_battery);
			break;
		case 4:
			widgetCategory = activity.getString(R.string.widget_category_name_search);
			break;
		case 5:
			break;

		default:
			break;
		}
		return WidgetListFragment.newInstance(widgetCategory);
	}

	@Override
	public int getCount() {
		return 5;
	}
}
