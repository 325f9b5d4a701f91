/*
 * Sorts searchResults in place with the current comparator and queues an adapter refresh; while
 * searchResults aliases widgets, both are reordered. A null list does nothing.
 */
package jp.obtenor.app.widgets;

import java.util.Collections;

class SortWidgetsRunnable implements Runnable {
    final WidgetsCustomizeFragment fragment;
    
	SortWidgetsRunnable(WidgetsCustomizeFragment f) {
       fragment = f;
    }
    
	@Override
	public void run() {
		if (fragment.searchResults != null) {
			Collections.sort(fragment.searchResults,
					fragment.comparator);
			fragment.handler.sendEmptyMessage(0);
		}
	}
}
