/*
 * Receives the finished filter map when the search dialog was created with a callback.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.HashMap;

public interface SearchCallback {
    void onSearch(HashMap<String, String> paramMap);
}
