package jp.obtenor.app.ccpl.dialog;

import android.app.DialogFragment;

/**
 * Base class of the app's dialogs: a framework DialogFragment, shown through getFragmentManager().
 */
public class BaseDialogFragment extends DialogFragment {
}
