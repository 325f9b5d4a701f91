/*
 * Dialog shown after a shortcut is added. It repeats the shortcut's icon and offers a checkbox to
 * stop showing this dialog, a finish button that closes it, and an OK button that opens icon
 * design for the new shortcut. It keeps the ConfirmClickListener that created it, which gives
 * access to the add dialog's launcher and icon.
 */
package jp.obtenor.app.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;

import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.widget.SquareLayout;

public class ShortcutFinishDialog extends BaseDialogFragment {
    final ConfirmClickListener confirmListener;
    final ShortcutResult result;

	public ShortcutFinishDialog() {
		this(null, null);
	}

	ShortcutFinishDialog(ConfirmClickListener confirmClickListener,
			ShortcutResult result) {
        confirmListener = confirmClickListener;
        this.result = result;
	}

	@Override
	protected boolean lacksData() {
		return confirmListener == null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setContentView(R.layout.dialog_shortcut_add_finish);
		SquareLayout mImgIcon = (SquareLayout) dialog.findViewById(R.id.img);
		// The icon is the add dialog's iconDrawable, which that dialog set in its own
		// onCreateDialog.
		mImgIcon.setBackgroundDrawable(confirmListener.dialog.iconDrawable);
		((CheckBox) dialog.findViewById(R.id.checkbox))
				.setOnCheckedChangeListener(new CheckedChangeListener(this));
		dialog.findViewById(R.id.finish).setOnClickListener(
				new FinishClickListener(this));
		dialog.findViewById(R.id.btn_ok).setOnClickListener(
				new OpenDesignClickListener(this));

		// With no result there is no id to pass to icon design, so the dialog dismisses itself.
		if (result == null) {
			dismiss();
		}

		return dialog;
	}
}
