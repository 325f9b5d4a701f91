/*
 * Callbacks from ApplyHomeScreenDialog: onOk for the OK button, onCancel for close or dismissal.
 */
package jp.obtenor.app.ccpl.themestore;

public interface ApplyHomeScreenListener {

	public void onOk();
	public void onCancel();
}
