/*
 * On click, returns RESULT_OK with an addAction=true extra to whatever started TestSelectActivity,
 * then finishes it so that result is delivered.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AddActionResultListener implements View.OnClickListener {
	final TestSelectActivity activity;
	AddActionResultListener(final TestSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("addAction", true));
    	activity.finish();
	}
}
