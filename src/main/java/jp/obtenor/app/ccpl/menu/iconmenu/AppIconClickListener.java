/*
 * Handles a tap on a grid icon. An ordinary app (no ad) becomes the single selected item and the
 * activity's pendingShortcut, which enables OK and shows the app's icon. An ad entry opens its
 * click URI and logs an analytics event.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class AppIconClickListener implements View.OnClickListener {

	final AppGridAdapter adapter;
	final AppEntry app;

	AppIconClickListener(AppGridAdapter adapter, AppEntry app) {
		this.adapter = adapter;
		this.app = app;
	}

	@Override
	public void onClick(View v) {
		if (app.ad == null) {
			adapter.activity.lastQuery = app.getPackageName();
			try {
				// If the component can't be read, the tap stops here. Only lastQuery has been
				// changed by then.
				adapter.activity.pendingName = app.getComponent().getClassName();
			} catch (Exception e) {
				return;
			}
			String target = app.componentName.flattenToShortString();
			// Tapping an app whose flattened component is already selected does nothing, so a
			// repeat tap keeps the current selection and refresh.
			for (int i = 0; i < adapter.activity.selectedItems.size(); i++) {
				AppEntry item = adapter.activity.selectedItems.get(i);

				if (item.componentName.flattenToShortString().equals(target)) {
					return;
				}
			}
			// Only one app is selected at a time: the list is cleared before the new entry is
			// added.
			adapter.activity.selectedItems.clear();
			adapter.activity.selectedItems.add(app);
			adapter.activity.onDataRefreshed();

			adapter.activity.pendingShortcut = app;
			// The launch flags start the shortcut in a new task, or reset an existing task.
			adapter.activity.pendingShortcut.setLaunchFlags(
					adapter.activity.pendingShortcut.getComponent(),
					Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			adapter.activity.okButton.setEnabled(true);
			adapter.activity.appIconView.setImageBitmap(adapter.activity.pendingShortcut
					.getIconBitmap());
			adapter.activity.appIconView.setVisibility(View.VISIBLE);
			adapter.activity.appTitleView.setVisibility(View.GONE);
		} else {
			try {
				// A bad URI or a missing handler is caught and printed, and the event is then not
				// tracked.
				Uri ad = Uri.parse(app.ad.click);
				Intent intent = new Intent(Intent.ACTION_VIEW, ad);
				adapter.activity.startActivity(intent);
				AnalyticsTracker.trackEvent(adapter.activity, "Icon ads",
						"add apps - tap");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
