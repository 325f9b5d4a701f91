/*
 * Comparator that orders ShortcutItems by title in natural String order, placing a null title
 * before a non-null one.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import java.util.Comparator;

class MaterialNameComparator implements Comparator {
	final AddActivity activity;

	MaterialNameComparator(AddActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		String l = ((ShortcutItem) lhs).title;
		String r = ((ShortcutItem) rhs).title;

		// When either title is null, the result depends only on whether the left one is null.
		if (l == null || r == null) {
			if (l == null) {
				return -1;
			} else {
				return 1;
			}
		} else {
			return l.compareTo(r);
		}
	}
}
