/*
 * Callback for a tap on a shortcut grid slot, given the slot's position and item.
 */
package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.widgets.ShortcutResult;

public interface OnShortcutItemClickListener {

    void onItemClick(int position, ShortcutResult result);
}
