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
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}
}
