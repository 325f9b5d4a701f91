/*
 * Takes search results by broadcast, reading the response string from the "key_search" extra.
 * Parsed items are appended, while a null parse hides progress, clears loading and sets hasMore to
 * 0, as in ListLoadCallback. Broadcasts are ignored once the fragment is detached.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

public class SearchResultReceiver extends BroadcastReceiver {

    final IconMaterialFragment owner;

    public SearchResultReceiver(IconMaterialFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        if (owner.isAdded() == false)
            return;
        String res = i
                .getStringExtra("key_search");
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
}
