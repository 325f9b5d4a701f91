/*
 * Supplies the four pages of the icon design pager, in order: basic, menu, material and design
 * fragments. Each getItem call creates a new fragment.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class IconDesignPagerAdapter extends FragmentPagerAdapter {

	final IconDesignActivity activity;
	/**
	 * Fixed at four. It must match the switch cases below and the four tab listeners.
	 */
	private final int pageCount = 4;

	public IconDesignPagerAdapter(IconDesignActivity activity,
			FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new IconBasicFragment();
		case 1:
			return new IconMenuFragment();
		case 2:
			return new IconMaterialFragment();
		case 3:
			return new IconDesignFragment();
		}
		// A position outside 0 to 3 gets an empty Fragment.
		return new Fragment();
	}

	@Override
	public int getCount() {
		return pageCount;
	}
}
