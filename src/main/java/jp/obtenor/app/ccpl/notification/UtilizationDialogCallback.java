/*
 * Callbacks set on UtilizationDialog for its positive and negative choices and its dismissal.
 */
package jp.obtenor.app.ccpl.notification;

public interface UtilizationDialogCallback {

	public void onPositive();

	public void onNegative();

	public void onDismissed();
}
