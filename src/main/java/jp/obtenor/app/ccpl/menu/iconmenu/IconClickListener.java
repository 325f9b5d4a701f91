/*
 * Handles a tap on one grid icon. For a plain app it records the package and activity names, makes
 * the app the only selected item, sets its launch flags, enables the OK button and shows its icon.
 * For an entry that carries an ad, it opens the ad's click target and logs an analytics event
 * instead.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class IconClickListener implements android.view.View.OnClickListener {
    final IconGridAdapter adapter;
    final AppEntry app;

    IconClickListener(IconGridAdapter icongridadapter, AppEntry appentry) {
        adapter = icongridadapter;
        app = appentry;
    }

    @Override
    public void onClick(android.view.View view) {
        // Taps on a view bound to no entry are ignored.
        if (app == null)
            return;
        if (app.ad == null) {
            adapter.activity.mPackageName = app
                    .getPackageName();
            // If the component or its class name can't be read, the tap stops here, after
            // mPackageName has already been set.
            try {
                adapter.activity.mActivityName = app
                        .getComponent().getClassName();
            } catch (Exception exception) {
                return;
            }
            String s = app.componentName.flattenToShortString();
            // Compares flattened component names, so tapping an app already in selectedItems
            // changes nothing.
            for (int i = 0; i < adapter.activity.selectedItems
                    .size(); i++) {
                if (((AppEntry) adapter.activity.selectedItems
                        .get(i)).componentName
                        .flattenToShortString()
                        .equals(s))
                    return;
            }

            // Clearing first keeps at most one selected app.
            adapter.activity.selectedItems.clear();
            adapter.activity.selectedItems.add(app);
            adapter.activity.selectedItem = app;
            adapter.activity.selectedItem
                    .setLaunchFlags(
                            adapter.activity.selectedItem
                                    .getComponent(),
                            0x10200000);
            adapter.activity.mOk.setEnabled(true);
            adapter.activity.mAppIcon
                    .setImageBitmap(adapter.activity.selectedItem
                            .getIcon());
        } else {
            try {
                android.net.Uri uri = android.net.Uri
                        .parse(app.ad.click);
                android.content.Intent intent = new android.content.Intent(
                        "android.intent.action.VIEW", uri);
                adapter.activity.startActivity(intent);
                // Logged only after startActivity returns without throwing.
                AnalyticsTracker.trackEvent(
                        adapter.activity, "Icon ads",
                        "add apps - tap");
                return;
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }
        }
    }
}
