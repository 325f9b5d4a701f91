/*
 * Sets up a ProgressDialog in its constructor: indeterminate spinner, fixed message, no closing on
 * outside taps, owned by the activity.
 */
package jp.obtenor.app.ccpl.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A spinning progress dialog with a message; it closes when its activity goes away.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Activity activity, String message) {
		super(activity);
		setMessage(message);
		setIndeterminate(true);
		setCanceledOnTouchOutside(false);
		setOwnerActivity(activity);
	}
}
