/*
 * Callback that UserFloatDialogFragment hands its edited params map to before it closes.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.HashMap;

public interface UserFloatCallback {
	public void onParamsSelected(HashMap<String, String> params);
}
