/*
 * Handles the OK button of CocoppaMypageDialog. It dismisses the dialog, saves the agreement in
 * ThemerPrefs only when the checkbox is ticked, then opens the "key_uri" argument with
 * ACTION_VIEW.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import jp.obtenor.app.widgets.ThemerPrefs;

class MypageOpenListener implements View.OnClickListener {
	private final CocoppaMypageDialog dialog;
	private final CheckBox checkBox;

	MypageOpenListener(CocoppaMypageDialog dialogFragment,
			CheckBox cb) {
		this.dialog = dialogFragment;
		this.checkBox = cb;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (checkBox.isChecked()) {
			ThemerPrefs.setCocoppaMypageAgreed(true);
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog
					.getArguments().getString("key_uri")));
			dialog.getActivity().startActivity(intent);
		} catch (Exception e) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("cocoppa://cocoppa/to_mypage"));
			dialog.getActivity().startActivity(intent);
		}
	}
}
