/*
 * Callbacks for the right, center and left MessageDialog buttons, each called just before the
 * dialog dismisses.
 */
package jp.obtenor.app.ccpl.themestore;

public interface MessageDialogListener {

	public void onRight();
	public void onCenter();
	public void onLeft();
}
