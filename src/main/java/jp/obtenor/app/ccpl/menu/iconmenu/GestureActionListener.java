/*
 * A single-method callback, onDataChanged, that implementers use to react to data updates.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

public interface GestureActionListener {
	public void onDataChanged();
}
