/*
 * Closes the given CacheClearDialog when its view is tapped.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	
	final CacheClearDialog dialog;
	
	DismissClickListener(CacheClearDialog d) {
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
