/*
 * Acts on the activity's current selection when clicked, and a selected theme material takes
 * precedence over any other selected item. A material whose widget file is already stored is set
 * directly; otherwise the activity is asked to apply the theme first. A widget provider is
 * returned to the caller as a RESULT_OK intent, and a shortcut-creating activity is started for a
 * result.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.ccpl.store.StoragePaths;

class ShortcutSaveListener implements View.OnClickListener {

	final AddActivity activity;

	ShortcutSaveListener(AddActivity a) {
		activity = a;
	}

	@Override
	public void onClick(final View v) {
		if (activity.selectedMaterial != null) {
			if (FileUtils.exists(StoragePaths.getWidgetFilePath(
					activity.selectedMaterial.themeId,
					activity.selectedMaterial.widgetCategory)))
				activity.setWidgetAndFinish(
						activity.selectedMaterial.themeId,
						activity.selectedMaterial.widgetCategory, 1234);
			else
				activity.requestThemeApply(activity, activity.selectedMaterial.themeId,
						activity.selectedMaterial.widgetCategory,
						activity.selectedMaterial.widgetId, null);
		} else if (activity.selectedItem != null) {
			if (activity.selectedItem instanceof AppWidgetProviderInfo) {
				Bundle extras = new Bundle();
				AppWidgetProviderInfo info = (AppWidgetProviderInfo) activity.selectedItem;
				// The widget id comes from the intent that started the activity, with 0 when it is
				// absent, and goes into both the extras bundle and the result intent.
				extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
						activity.getIntent().getIntExtra(
								AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
				extras.putParcelable("component",
						info.provider);
				Intent intent = new Intent();
				intent.putExtra("shortcut_request",
						5);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
						activity.getIntent().getIntExtra(
								AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
				intent.putExtras(extras);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else if (activity.selectedItem instanceof ResolveInfo) {
				Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
				ResolveInfo info = (ResolveInfo) activity.selectedItem;
				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				// The chosen activity is addressed explicitly by its package and class name.
				activity.startActivityForResult(intent, 1);
			}
		}
	}
}
