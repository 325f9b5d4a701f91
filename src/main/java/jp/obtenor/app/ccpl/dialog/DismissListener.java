/*
 * When the MainMenuDialog opened by a type-1 long press is dismissed, this closes the coachmark
 * fragment too and then notifies its callback if one is set.
 */
package jp.obtenor.app.ccpl.dialog;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnDismissListener {
	final Coachmark1LongClickListener parent;
	
	DismissListener(Coachmark1LongClickListener parent) {
		this.parent=parent;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		parent.fragment.dismiss();
		if (parent.fragment.callback!=null) {
			parent.fragment.callback.onDismissed();
		}
	}
	
}
