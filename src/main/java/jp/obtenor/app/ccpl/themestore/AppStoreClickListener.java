/*
 * Opens the store search list filtered to the app that the shown icon targets, using the icon's
 * component name to find the matching AppItemType.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;

class AppStoreClickListener implements View.OnClickListener {
    final IconDetailActivity activity;

    AppStoreClickListener(IconDetailActivity iconDetailActivity) {
        activity = iconDetailActivity;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("item_type", "icon");
        params.put("app_action", activity.iconDetail.componentName);
        AppItemType appItemType[] = AppItemType.values();
        int msize = appItemType.length;
        // Linear scan over every AppItemType; the first whose component name matches adds app_id
        // and app_name, then the loop stops. With no match, only item_type and app_action are
        // sent.
        for (int i = 0; i < msize; i++) {
            AppItemType appItem = appItemType[i];
            if (appItem.componentName.equals(activity.iconDetail.componentName)) {
                params.put("app_id", String.valueOf(appItem.id));
                params.put("app_name", appItem.getName(activity.getResources()));
                break;
            }
        }
        activity.startActivityForResult(StoreListActivity.newSearchIntent(activity, params), 219);
    }
}
