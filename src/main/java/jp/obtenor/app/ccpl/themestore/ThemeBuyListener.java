/*
 * Callbacks from ThemeBuyDialog: onBuy for a purchase, and onUnlock, which takes the unlock type.
 */
package jp.obtenor.app.ccpl.themestore;

public interface ThemeBuyListener {

	public void onBuy();
	public void onUnlock(String unlockType);
}
