/*
 * IconAdapter cells report the tapped item's string through this callback.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

public interface OnItemClickedListener {
    void onItemClick(String name);
}
