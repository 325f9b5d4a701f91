/*
 * Callback that receives a string-to-string map as its result.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.HashMap;

public interface HashResultListener {
	public void onResult(HashMap<String, String> map);
}
