/*
 * Sorts wallpaper items by ascending order.
 */
package jp.obtenor.app.ccpl.menu;

import java.util.Comparator;

class OrderComparator implements Comparator{
	final ScreenEditActivity activity;
	OrderComparator(ScreenEditActivity activity){
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareOrder((WallpaperItem) lhs, (WallpaperItem) rhs);
	}
	public int compareOrder(WallpaperItem l, WallpaperItem r) {
		// Never returns 0; equal orders yield 1, so ties have no defined relative order.
		return (l.order < r.order ? -1 : 1);
	}

}
