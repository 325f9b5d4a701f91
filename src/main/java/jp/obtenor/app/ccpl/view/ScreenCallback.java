/*
 * Callbacks of DialogFactory's ConfirmDialog: onConfirm for OK, onCancel for cancel, onDismiss for
 * closing without either.
 */
package jp.obtenor.app.ccpl.view;

/**
 * Answer of a confirm dialog made by DialogFactory. onConfirm gets whether the question should be
 * asked again next time (the "do not show again" box left unchecked).
 */
public interface ScreenCallback {
	public void onConfirm(boolean isShow);
	public void onCancel();
	public void onFailure();
	public void onDismiss();
}
