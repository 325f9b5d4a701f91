/*
 * On click, removes the click listener from the activity's before_image view, so later taps on
 * that view do nothing.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.widgets.R;

class BeforeImageResetListener implements View.OnClickListener {
	final TestSelectActivity activity;
	BeforeImageResetListener(final TestSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.findViewById(R.id.before_image).setOnClickListener(null);
	}
}
