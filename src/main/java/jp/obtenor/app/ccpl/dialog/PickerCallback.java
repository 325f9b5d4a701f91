/*
 * Notifies the owner after a coachmark closes through its OK or dismiss listeners.
 */
package jp.obtenor.app.ccpl.dialog;

public interface PickerCallback {
	public void onDismissed();
}
