/*
 * Parses a JSON material list returned by the store API and appends it to the activity's grid.
 * Failures reset the loading flag and go to the activity's connection-error display.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;

class MaterialListCallback implements ApiCallback {

    final StoreListActivity activity;

    MaterialListCallback(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object result) {

        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            MaterialList list;
            // A parse failure, including a result that is not a String, maps to reason 3 and
            // returns early. An error while appending maps to reason 11.
            try {
                list = gson.fromJson((String) result, MaterialList.class);
            } catch (Exception e) {
                onFailure(3);
                return;
            }
            activity.appendMaterials(list);
        } catch (Exception err) {
            err.printStackTrace();
            onFailure(11);
        }
    }

    @Override
    public void onFailure(int reason) {
        activity.loading4 = false;
        // Hiding the footer spinner is guarded, so a failure there still lets the loading flag
        // reset and the error show.
        try {
            activity.footerProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.showConnectionError(reason);
    }
}
