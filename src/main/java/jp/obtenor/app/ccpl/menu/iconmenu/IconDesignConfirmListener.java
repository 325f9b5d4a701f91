/*
 * Saves the generated bitmap for the activity's iconInfo through saveIcon. If no bitmap exists
 * yet, the activity just closes.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

class IconDesignConfirmListener implements View.OnClickListener {

	final IconDesignActivity activity;

	IconDesignConfirmListener(IconDesignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.resultBitmap != null) {
			activity.saveIcon(activity.iconInfo, activity.resultBitmap);
		} else {
			activity.finish();
		}
	}
}
