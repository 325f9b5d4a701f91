/*
 * Callback that SortFloatDialogFragment hands its edited params map to before it closes.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.HashMap;

public interface FloatSortCallback {
	public void onParamsSelected(HashMap<String, String> params);
}
