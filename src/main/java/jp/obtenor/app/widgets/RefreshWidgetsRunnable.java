/*
 * Run on a background thread from onResume, it resets the comparator to the default one and, when
 * widgets is non-empty but searchResults is null or differs in size, points searchResults at
 * widgets and asks the handler to refresh.
 */
package jp.obtenor.app.widgets;

class RefreshWidgetsRunnable implements Runnable {
    final WidgetsCustomizeFragment fragment;
    
    RefreshWidgetsRunnable(WidgetsCustomizeFragment f) {
       fragment = f;
    }
    
	@Override
	public void run() {
		fragment.comparator = WidgetsCustomizeFragment.defaultComparator;
		if(fragment.widgets != null && !fragment.widgets.isEmpty()) {
			if(fragment.searchResults == null 
				|| fragment.searchResults.size() != fragment.widgets.size()) {
				fragment.searchResults = fragment.widgets;
				fragment.handler.sendEmptyMessage(0);
			}
		}
	}
}
