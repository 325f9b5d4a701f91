/*
 * Shows a request-to-update dialog. One button goes to the store through GoMarketClickListener,
 * and a cancel button dismisses the dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

public final class RequestUpdateDialog extends BaseDialogFragment {
	/**
	 * Set either by the package-private constructor or, after re-creation through the public one,
	 * by onAttach.
	 */
	Activity activity;

	public RequestUpdateDialog() {
		super();
	}

	RequestUpdateDialog(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each attach overwrites whatever activity the constructor stored.
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setContentView(R.layout.dialog_request_update);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		View btn_go_market = dialog
				.findViewById(R.id.btn_go_market);
		btn_go_market.setOnClickListener(new GoMarketClickListener(this));
		View btn_cancel = dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new DialogDismissListener(this));

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The width is 90% of the screen width, as in the other store dialogs; for example, 720 px
		// gives 648.
		lp.width = (int) (metrics.widthPixels * 0.9);
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}
}
