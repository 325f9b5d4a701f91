/*
 * What the set-default dialog reports: later, OK and dismissal.
 */
package jp.obtenor.app.ccpl.notification;

public interface SetDefaultCallback {
    public void onLaterClicked();
    public void onOkClicked();
    public void onDismissed();
}
