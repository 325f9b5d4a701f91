package jp.obtenor.app.ccpl.preferences.activity;

import android.app.Dialog;
import android.os.Bundle;

import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.widgets.R;

/**
 * Tells the user that the caches were cleared; its OK button only closes it.
 */
public class CacheClearDialog extends BaseDialogFragment {
	final CacheClearClickListener listener;

	public CacheClearDialog() {
		this(null);
	}

	CacheClearDialog(CacheClearClickListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setContentView(R.layout.dialog_cache_clear);
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new DismissClickListener(this));
		return dialog;
	}
}
