/*
 * Receives the result of a material list request for a list fragment. It always clears the
 * fragment's loading flag first. It then hands the response text to the fragment for parsing, but
 * only while the fragment is still attached to an activity.
 */
package jp.obtenor.app.ccpl.themestore.search;

import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class FragmentMaterialListCallback implements ApiCallback {

    final StoreListFragment fragment;

    FragmentMaterialListCallback(StoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object result) {
        // Cleared before the isAdded check so a detached fragment is not left loading. Any
        // exception from parsing or appending is reported as a connection error.
        fragment.loading = false;
        if (fragment.isAdded()) {
            try {
                // The cast sits inside the try, so a result that is not a String is also reported
                // as code 11.
                fragment.parseMaterialJson((String) result);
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
