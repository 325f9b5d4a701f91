/*
 * Parses a theme detail JSON response and shows it in a ThemeDetailDialog on the store list
 * activity. It keeps the material so the dialog's button can later download that theme.
 */
package jp.obtenor.app.ccpl.themestore.search;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;

class ThemeDetailCallback implements ApiCallback {

    final StoreListActivity activity;
    final Material material;
    ThemeDetailCallback(StoreListActivity activity, Material material) {
        this.activity = activity;
        this.material = material;
    }

    @Override
    public void onComplete(Object result) {

        // The dialog is tagged "dialog" on the activity's fragment manager, the same tag the
        // filter and sort dialogs use.
        ThemeDetail detail = new com.google.gson.Gson().fromJson((String) result, ThemeDetail.class);
        new ThemeDetailDialog(this, detail).show(activity.getFragmentManager(), "dialog");
    }

    @Override
    public void onFailure(int reason) {

    }
}
