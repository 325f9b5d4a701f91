/*
 * Builds a dialog with no title by reusing the generic error layout, then changes its message and
 * buttons into a registration prompt with a register button and a cancel button.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

/**
 * Asks the user to register in the companion app, whose own items (likes, downloads) need a
 * login; the button opens its registration (RegisterClickListener), the other one closes.
 */
public class RegisterPromptFragment extends BaseDialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		// requestFeature has to run before setContentView, because Android throws if a window
		// feature is requested after content is added. Keep this order.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_error);
		((TextView) dialog.findViewById(R.id.tv_message)).setText(R.string.cocoppa_register_prompt);
		TextView register = (TextView) dialog.findViewById(R.id.btn_positive);
		register.setText(R.string.cocoppa_register);
		register.setOnClickListener(new RegisterClickListener(this));
		TextView close = (TextView) dialog.findViewById(R.id.btn_negative);
		close.setText(R.string.common_cancel);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The shared layout has a third button and a divider next to it. Hiding both leaves only
		// the register and cancel buttons.
		dialog.findViewById(R.id.btn_neutral).setVisibility(View.GONE);
		dialog.findViewById(R.id.line2).setVisibility(View.GONE);
		return dialog;
	}
}
