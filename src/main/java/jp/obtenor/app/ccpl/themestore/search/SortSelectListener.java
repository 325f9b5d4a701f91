/*
 * Listener interface that receives a selected params map.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.HashMap;

public interface SortSelectListener {
	public void onParamsSelected(HashMap<String, String> params);
}
