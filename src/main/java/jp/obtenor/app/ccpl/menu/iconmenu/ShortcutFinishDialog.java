/*
 * Confirmation dialog shown after a shortcut change. It copies the setup button's drawable, shows
 * the given app icon, wires the "not again" checkbox and its label, and offers a single OK button
 * that dismisses the dialog. Everything is set up in onCreateDialog on top of the base dialog.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

class ShortcutFinishDialog extends BaseDialogFragment {

	final IconLinkActivity activity;
	final Bitmap iconBitmap;

	ShortcutFinishDialog(IconLinkActivity activity, Bitmap iconBitmap) {
		super();
		this.activity = activity;
		this.iconBitmap = iconBitmap;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setContentView(R.layout.dialog_shortcut_add_finish2);

		ImageView setupIcon = (ImageView) dialog
				.findViewById(R.id.iv_setup_icon);
		// The drawable is read from the activity's mSetupButton when the dialog is created, so
		// later changes to the button don't show here.
		setupIcon.setImageDrawable(activity.mSetupButton.getDrawable());
		ImageView iconView = (ImageView) dialog.findViewById(R.id.iv_app_icon);
		CheckBox notShowCheck = (CheckBox) dialog
				.findViewById(R.id.cb_not_again);
		// Toggling the checkbox writes the popup preference at once through NotAgainCheckListener.
		notShowCheck.setOnCheckedChangeListener(new NotAgainCheckListener(
				this, notShowCheck));
		View tvNotAgain = dialog.findViewById(R.id.tv_not_again);
		// The text beside the checkbox gets its own listener, which is handed the same checkbox.
		tvNotAgain.setOnClickListener(new ShortcutFinishNotAgainClickListener(this,
				notShowCheck));

		// A null bitmap keeps the layout's default image.
		if (iconBitmap != null) {
			iconView.setImageBitmap(iconBitmap);
		}

		TextView desc = (TextView) dialog
				.findViewById(R.id.tv_description);
		desc.setText(getString(R.string.shortcut_change_finish_desc));

		Button done = (Button) dialog.findViewById(R.id.btn_finish);
		done.setText(getString(R.string.common_ok));
		// The finish button, relabelled OK, gets the dismiss listener.
		dialog.findViewById(R.id.btn_finish).setOnClickListener(new ShortcutFinishDismissClickListener(this));
		// The continue button is hidden, so OK is the only action.
		dialog.findViewById(R.id.btn_continue).setVisibility(View.GONE);
		return dialog;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
