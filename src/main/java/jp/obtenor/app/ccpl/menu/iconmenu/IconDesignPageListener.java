/*
 * Keeps the four label texts and tab strips of the icon design screen in step with the pager. When
 * a page is selected, the label and tab whose index matches the page get the "on" colors and the
 * other three get the "off" colors. Labels text1 to text4 and tabs tab1 to tab4 match pages 0 to
 * 3, the same pages IconDesignPagerAdapter supplies and the four tab listeners jump to.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

class IconDesignPageListener implements ViewPager.OnPageChangeListener {

	final IconDesignActivity activity;

	IconDesignPageListener(IconDesignActivity activity) {
		this.activity = activity;
	}

	/**
	 * Scroll state and drag offsets are ignored; colors change only once a page is selected.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Partial scroll positions are not used, so colors don't blend during a swipe.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Highlights the text and tab of the selected page.
	 */
	@Override
	public void onPageSelected(int position) {
		((TextView) activity.findViewById(R.id.text1))
				.setTextColor(activity.getResources()
						.getColor(
								position == 0 ? R.color.white
										: R.color.icon_design_text_off));
		((TextView) activity.findViewById(R.id.text2))
				.setTextColor(activity
						.getResources()
						.getColor(
								position == 1 ? R.color.white
										: R.color.icon_design_text_off));
		((TextView) activity.findViewById(R.id.text3))
				.setTextColor(activity
						.getResources()
						.getColor(
								position == 2 ? R.color.white
										: R.color.icon_design_text_off));
		((TextView) activity.findViewById(R.id.text4))
				.setTextColor(activity
						.getResources()
						.getColor(
								position == 3 ? R.color.white
										: R.color.icon_design_text_off));

		// Tab backgrounds follow the same rule as the labels. For position 2, tab3 turns on and
		// tab1, tab2 and tab4 turn off. A position outside 0 to 3 would leave every tab off.
		activity.findViewById(R.id.tab1).setBackgroundColor(
				activity.getResources().getColor(
						position == 0 ? R.color.icon_desgin_tab_on
								: R.color.icon_desgin_tab_off));
		activity.findViewById(R.id.tab2).setBackgroundColor(
				activity.getResources().getColor(
						position == 1 ? R.color.icon_desgin_tab_on
								: R.color.icon_desgin_tab_off));
		activity.findViewById(R.id.tab3).setBackgroundColor(
				activity.getResources().getColor(
						position == 2 ? R.color.icon_desgin_tab_on
								: R.color.icon_desgin_tab_off));
		activity.findViewById(R.id.tab4).setBackgroundColor(
				activity.getResources().getColor(
						position == 3 ? R.color.icon_desgin_tab_on
								: R.color.icon_desgin_tab_off));
	}

}
