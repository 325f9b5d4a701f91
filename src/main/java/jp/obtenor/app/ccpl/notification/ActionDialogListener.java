/*
 * Three void hooks: confirm, cancel, and a choice named by a string.
 */
package jp.obtenor.app.ccpl.notification;

public interface ActionDialogListener {

    public void onConfirm();
    public void onCancel();
    public void onSelect(String action);
}
