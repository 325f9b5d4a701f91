/*
 * Handles a material-list response for IconMaterialFragment. The string result is parsed, and the
 * items are appended when parsing succeeds. A null parse hides progress, clears loading and sets
 * hasMore to 0, which stops PagingScrollListener from loading more. A failure only clears loading.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.view.View;

import java.util.List;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class ListLoadCallback implements ApiCallback {

    final IconMaterialFragment owner;

    ListLoadCallback(IconMaterialFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onComplete(Object result) {
        if (owner.isAdded() == false)
            return;
        String res = (String) result;
        org.qualevik.zwlib.util.Log2.debug("cocoppalist", res);
        List newMaterialList = owner.parseMaterials(res);
        if (newMaterialList == null) {
            owner.progressLayout.setVisibility(View.GONE);
            owner.loading = false;
            owner.hasMore = 0;
        } else {
            owner.appendMaterials(newMaterialList);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        // loading is cleared before the isAdded check, so the flag is reset even for a detached
        // fragment.
        owner.loading = false;
        if (owner.isAdded() == false)
            return;
    }
};
