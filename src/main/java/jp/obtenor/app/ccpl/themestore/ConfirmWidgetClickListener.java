/*
 * OK-button handler of the single-widget confirmation dialog. It records an analytics event whose
 * label joins the theme id and widget category. If that widget's file is already stored, it sets
 * the widget and finishes the activity. Otherwise it marks the result as a completed-download
 * cancel and asks the host activity to apply the theme, passing the widget id, the category and
 * the store data. The dialog is dismissed afterwards in both cases.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.ccpl.themestore.model.WidgetDetail;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class ConfirmWidgetClickListener implements View.OnClickListener {

	final ConfirmWidgetDialog dialog;

	ConfirmWidgetClickListener(ConfirmWidgetDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		final WidgetDetailActivity activity = dialog.listener.activity;
		final WidgetDetail.WidgetCategory category = dialog.listener.category;

		// The label is the theme id and the widget category joined by an underscore, so one
		// theme's categories can be told apart.
		AnalyticsTracker.trackEvent(dialog.getActivity(), "設置完了",
				"ストア経由ウィジェット",
				activity.detail.themeId + "_" + category.widgetCategory);

		// Only this one widget's file is checked, not the whole theme directory as in the pack
		// flow.
		if (FileUtils.exists(
				StoragePaths.getWidgetFilePath(
						activity.detail.themeId,
						category.widgetCategory))) {
			activity.setWidgetAndFinish(
					activity.detail.themeId,
					category.widgetCategory,
					1235);
		} else {
			// Set first, so the caller of this activity receives RESULT_CANCELED with
			// key_is_completed_dl true once it finishes.
			activity.setResult(
					Activity.RESULT_CANCELED,
					new Intent().putExtra("key_is_completed_dl", true));
			ThemeDetail installingTheme = new ThemeDetail();
			installingTheme.title = activity.detail.title;

			((WidgetDetailActivity) dialog.getActivity()).requestThemeApply(
					dialog.getActivity(),
					activity.detail.themeId,
					category.widgetCategory, category.widgetId, activity.detail.storeData);
		}
		dialog.dismiss();
	}
	
}
