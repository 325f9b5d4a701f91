/*
 * Passes the activity and its pager to DensityUtils2.recordDesign, then finishes the activity
 * after that call returns.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

import jp.obtenor.app.widgets.DensityUtils2;

class IconDesignDoneListener implements View.OnClickListener {

	final IconDesignActivity activity;

	IconDesignDoneListener(IconDesignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DensityUtils2.recordDesign(activity, activity.pager);
		activity.finish();
	}
}
