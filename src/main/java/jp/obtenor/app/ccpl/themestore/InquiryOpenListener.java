/*
 * On click, starts InquiryActivity from the held TestSelectActivity with an explicit intent and no
 * extras, leaving the current activity open.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.view.View;

class InquiryOpenListener implements View.OnClickListener {
	final TestSelectActivity activity;
	InquiryOpenListener(final TestSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		//launch inquiry activity
	    Intent in = new Intent(activity, InquiryActivity.class);
	    activity.startActivity(in);
	}
}
