/*
 * OK-button handler of the widget-pack confirmation dialog. It reaches the detail activity through
 * the dialog's UseWidgetPackClickListener. It either backs up the theme's config in place, or
 * sends the user to the theme detail screen to install the theme. The dialog is dismissed on both
 * paths.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;

class ConfirmPackClickListener implements View.OnClickListener {

	final ConfirmPackDialog dialog;

	ConfirmPackClickListener(ConfirmPackDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		final WidgetDetailActivity activity = dialog.listener.activity;

		// The theme's widgets directory and its config decide between applying now and
		// downloading first.
		if (FileUtils.exists(
				StoragePaths.getWidgetsDir(
						activity.detail.themeId))
				&& StoragePaths.loadThemeConfig(activity.detail.themeId) != null) {
			// Both the widgets directory and a loadable config must be present; if either is
			// missing, control goes to the install path below.
			activity.backupThemeConfig(activity.detail.themeId);
		} else {
			// The result is set before the theme detail opens, so whoever started this activity
			// later sees RESULT_CANCELED with key_is_completed_dl set to true.
			activity.setResult(
					Activity.RESULT_CANCELED,
					new Intent().putExtra("key_is_completed_dl", true));
			// This detail object carries only the title; the theme id and store data are passed to
			// openThemeDetail as separate arguments.
			ThemeDetail installingTheme = new ThemeDetail();
			installingTheme.title = activity.detail.title;
			activity.openThemeDetail(installingTheme, activity.detail.themeId,
					activity.detail.storeData,
					6);
		}
		dialog.dismiss();
	}
	
}
