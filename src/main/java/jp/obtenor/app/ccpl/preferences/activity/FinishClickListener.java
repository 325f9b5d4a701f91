/*
 * On click, ends the given HelpActivity with RESULT_OK, so whoever started it receives a
 * successful result.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final HelpActivity activity;
	
	FinishClickListener(HelpActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		
	}

}
