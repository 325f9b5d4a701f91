/*
 * Shows the dialog confirming that a theme was applied to the home screen. It has close and OK
 * buttons, an ad area filled by AdLoader, and a width of 95% of the screen. The two button
 * listener classes read the package-visible listener field. The dialog's own onDismiss also
 * reports onCancel to that listener. The listener comes only from the one-argument constructor;
 * otherwise it stays null and every callback is skipped.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.store.AdLoader;
import jp.obtenor.app.ccpl.store.AdSlot;

/**
 * ホーム画面適用完了ダイアログ
 */
public class ApplyHomeScreenDialog extends BaseDialogFragment {

	/**
	 * Package-visible so HomeScreenCloseClickListener and HomeScreenOkClickListener can reach it;
	 * may be null, and every reader checks for that.
	 */
	protected ApplyHomeScreenListener listener;

	public ApplyHomeScreenDialog() {
		// setRetainInstance(true) keeps this fragment instance, and with it the listener, across
		// activity recreation.
		setRetainInstance(true);
	}

	public ApplyHomeScreenDialog(ApplyHomeScreenListener listener) {
		setRetainInstance(true);
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);

		dialog.setContentView(R.layout.dialog_complete_apply_homescreen);

		dialog.findViewById(R.id.btn_close)
				.setOnClickListener(new HomeScreenCloseClickListener(this));

		dialog.findViewById(R.id.btn_ok)
				.setOnClickListener(new HomeScreenOkClickListener(this));

		LinearLayout layout = (LinearLayout) dialog
				.findViewById(R.id.layout_ad);

		AdLoader.showAd(getActivity(), layout, AdSlot.COMPLETE);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Width is 95% of the screen width, e.g. 1080 px gives (int) 1026.0 = 1026 px.
		lp.width = (int)(getResources().getDisplayMetrics().widthPixels * 0.95);
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		// Any exception from dismiss() is printed and swallowed, so the onCancel callback below
		// still runs.
		try {
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reports onCancel whenever the dialog is dismissed, whatever closed it.
		if (null != this.listener) {
			listener.onCancel();
		}
	}

}
