/*
 * Builds a dialog with a "not again" checkbox and an OK button. MypageOpenListener receives that
 * checkbox and handles the button, opening the URI from this fragment's arguments. The window is
 * widened to 90% of the screen width.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.CheckBox;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

public class CocoppaMypageDialog extends BaseDialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dlg = super.onCreateDialog(savedInstanceState);
		dlg.setContentView(R.layout.dialog_open_cocoppa_mypage);
		CheckBox cb = (CheckBox) dlg.findViewById(R.id.cb_not_again);
		// Starts unchecked each time, so the agreement is saved only if the user ticks it in this
		// dialog.
		cb.setChecked(false);
		dlg.findViewById(R.id.btn_ok).setOnClickListener(new MypageOpenListener(this, cb));
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		// For example, a 1080-pixel-wide screen gives a 972-pixel dialog.
		lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
		dlg.getWindow().setAttributes(lp);
		return dlg;
	}
}
