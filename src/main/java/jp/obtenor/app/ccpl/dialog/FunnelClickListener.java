package jp.obtenor.app.ccpl.dialog;

import android.view.View;

import java.util.HashMap;

import jp.obtenor.app.ccpl.themestore.search.StoreListActivity;

/**
 * Opens the store's icon list for the item's app, for icons beyond this dialog's pages.
 */
class FunnelClickListener implements View.OnClickListener {
    final ChangeIconDialogFragment fragment;

    FunnelClickListener(ChangeIconDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, String> params = new HashMap<String, String>(fragment.analyticsParams);
        params.put("item_type", "icon");
        params.put("is_direct", "1");
        fragment.startActivity(StoreListActivity.newListIntent(fragment.getActivity(), params));
    }
}
