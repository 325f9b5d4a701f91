/*
 * Click handler for SelectScreenActivity. It sets RESULT_OK with the activity's currentIndex in an
 * "index" extra and then finishes, which delivers the result to the starting activity.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the picked screen under "index".
 */
class OkClickListener implements View.OnClickListener {
	final SelectScreenActivity activity;

	OkClickListener(SelectScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("index", activity.currentIndex));
		activity.finish();
	}
}
