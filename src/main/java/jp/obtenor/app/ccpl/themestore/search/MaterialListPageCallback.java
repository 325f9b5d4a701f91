/*
 * Handles a page of Cocoppa results. The activity parses the raw response, the items go into a new
 * MaterialList under the field that matches the activity's item type, and the list is appended
 * like a normal API page.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

import java.util.List;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;

class MaterialListPageCallback implements ApiCallback {

    final StoreListActivity activity;

    MaterialListPageCallback(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object result) {

        try {
            MaterialList list = new MaterialList();

            List loaded = activity.parseCocoppaResult((String) result);
            // "theme" fills themes and "wp" fills wallpapers; any other type, including an
            // unexpected one, fills icons.
            if (activity.itemType.equals("theme")) {
                list.themes = loaded;
            } else if (activity.itemType.equals("wp")) {
                list.wallpapers = loaded;
            } else {
                list.icons = loaded;
            }

            // The next page number comes from the activity, not from the response.
            list.nextpage = activity.nextPage;

            activity.appendMaterials(list);
            
        } catch (Exception err) {
            // Any exception, including a null itemType or a result that is not a String, is
            // reported as reason 11.
            onFailure(11);
        }
    }

    @Override
    public void onFailure(int reason) {
        activity.loading4 = false;
        try {
            activity.footerProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.showConnectionError(reason);
    }
}
