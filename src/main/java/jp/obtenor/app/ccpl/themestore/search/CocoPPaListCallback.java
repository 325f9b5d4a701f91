/*
 * Receives one page of list JSON for a "cocoppa" search and clears the fragment's loading flag. It
 * passes the parsed materials, together with the banners already stored by BannerListCallback, to
 * appendMaterials. A failed request or a parse error becomes a connection error on the activity.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.List;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.themestore.model.Material;

class CocoPPaListCallback implements ApiCallback {

    final StoreListFragment fragment;

    CocoPPaListCallback(StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result) {
        // This is cleared before the isAdded check, so a detached fragment is never left marked as
        // loading.
        fragment.loading = false;

        if (fragment.isAdded()) {
            List<Material> list = null;
            try {
                list = fragment.parseCocoPPaList((String) result);
                fragment.appendMaterials(list, fragment.banners);
            } catch (Exception e) {
                ((ThemeStoreActivity) fragment.getActivity()).showConnectionError(11);
            }
        }
    }

    @Override
    public void onFailure(int code) {
        fragment.loading = false;
        if (fragment.isAdded()) {
            ((ThemeStoreActivity) fragment.getActivity()).showConnectionError(code);
        }
    }
}
