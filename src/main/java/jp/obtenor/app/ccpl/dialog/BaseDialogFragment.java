package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Window;

/**
 * Base class of the app's dialogs: a framework DialogFragment, shown through getFragmentManager().
 * A dialog built from its layout carries its own title, so its window has none.
 */
public class BaseDialogFragment extends DialogFragment {
	/**
	 * The system re-creates a shown dialog, after a turn of the screen, through its public
	 * no-argument constructor and without what the app's own constructor gave it. Such a dialog
	 * answers true here and closes, having nothing to show.
	 */
	protected boolean lacksData() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (lacksData()) {
			setShowsDialog(false);
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
}
