/*
 * Receives the sort key chosen in the sort dialog, one of the two constants below.
 */
package jp.obtenor.app.ccpl.themestore.search;

public interface SortListener {
	public void onSortSelected(String sort);
	
	public static final String KEY_SORT_RECOMMENDED = "recommended";
	public static final String KEY_SORT_APPROVED = "approved";
}
