/*
 * Builds a ConfirmDialog fragment. The texts and the checkbox flag go in the arguments; the
 * callback is set on the field. ConfirmDialog reports a button press through the callback, or
 * onDismiss when it closes without a press.
 */
package jp.obtenor.app.ccpl.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

/**
 * Builds the app's confirm dialogs.
 */
public class DialogFactory {

	/**
	 * A question with OK and cancel buttons. cancelable lets back or an outside tap close it
	 * (reported as onDismiss); withCheckBox adds a "do not show again" box whose state reaches
	 * onConfirm.
	 */
	public static BaseDialogFragment createConfirmDialog(String message, String ok, String cancel,
			boolean cancelable, boolean withCheckBox, ScreenCallback callback) {
		ConfirmDialog dialog = new ConfirmDialog();
		Bundle args = new Bundle();
		args.putString("key_message", message);
		args.putString("key_ok", ok);
		args.putString("key_cancel", cancel);
		args.putBoolean("key_check_box", withCheckBox);
		// Arguments are restored with the fragment, so the dialog can be rebuilt from them.
		dialog.setArguments(args);
		dialog.setCancelable(cancelable);
		dialog.callback = callback;
		return dialog;
	}

	public static class ConfirmDialog extends BaseDialogFragment {
		ScreenCallback callback;
		/**
		 * Set by either button, so the onDismiss that follows a click is not reported as a plain
		 * dismissal.
		 */
		boolean answered;

		public ConfirmDialog() {
			// The callback is not in the arguments, so the instance is kept over recreation.
			setRetainInstance(true);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Bundle args = getArguments();
			// The box is always created but shown only when requested. An unshown box stays
			// unchecked, so onConfirm then gets true.
			final CheckBox notAgain = new CheckBox(getActivity());
			notAgain.setText("Do not show again");
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setMessage(args.getString("key_message"))
					.setPositiveButton(args.getString("key_ok"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							answered = true;
							if (callback != null) {
								// The box asks not to show again, so a ticked box passes false.
								callback.onConfirm(!notAgain.isChecked());
							}
						}
					})
					.setNegativeButton(args.getString("key_cancel"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							answered = true;
							if (callback != null) {
								callback.onCancel();
							}
						}
					});
			if (args.getBoolean("key_check_box")) {
				builder.setView(notAgain);
			}
			return builder.create();
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			// AlertDialog also dismisses after a button click. Only a close by back, by an outside
			// tap, or by other means without an answer reaches callback.onDismiss.
			if (!answered && callback != null) {
				callback.onDismiss();
			}
		}
	}
}
