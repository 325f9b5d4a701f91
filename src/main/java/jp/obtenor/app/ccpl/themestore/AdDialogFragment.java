/*
 * Shows an ad in a dialog that closes its host activity. onCreateDialog sets the layout, loads a
 * FINISH-slot ad into it, wires the later button and widens the window; onDismiss then finishes
 * the activity.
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

public class AdDialogFragment extends BaseDialogFragment {
	
	final StoreTopActivity activity;
	/**
	 * The public no-argument form leaves activity null; the framework uses such a constructor when
	 * it recreates a fragment.
	 */
	public AdDialogFragment() {
		this(null);
	}
	AdDialogFragment(StoreTopActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setContentView(R.layout.dialog_rectangle);
		// The attributes are edited and written back further down so the new width takes effect.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		LinearLayout layoutAd = (LinearLayout) dialog
				.findViewById(R.id.layout_ad);
		AdLoader.showAd(getActivity(), layoutAd, AdSlot.FINISH);
		dialog.findViewById(R.id.later).setOnClickListener(
				new DialogDismissClickListener(this));
		// make the dialog width 95%
		lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		try {
			// getActivity() returns null once the fragment is detached, so any exception here is
			// dropped.
			getActivity().finish();
		} catch (Exception e) {
			//ignore
		}
	}

}
