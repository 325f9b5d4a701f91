/*
 * Handles the store response for the icon dialog. onComplete parses the JSON string with Gson,
 * appends the items to the fragment's materials, rebuilds materialPages from the whole list and
 * refreshes the pager; onFailure only hides the spinner and shows the empty notice. Both return
 * early once the fragment is detached. reload resets this shared state before asking for the list
 * again.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.MaterialList;
import jp.obtenor.app.widgets.R;

/**
 * Receives the store list of the icon dialog and splits it into pages of PAGE_SIZE cards.
 */
class ThemeListCallback implements ApiCallback {
    static final int PAGE_SIZE = 8;

    final ChangeIconDialogFragment fragment;

    ThemeListCallback(ChangeIconDialogFragment fragment) {
        this.fragment = fragment;
    }

    /** Drops the loaded cards and asks the store again with the fragment's current params. */
    static void reload(ChangeIconDialogFragment fragment) {
        // The lists are emptied and the pager notified before loadThemeList runs, so no pages are
        // shown while the request is out.
        fragment.loaded = false;
        fragment.materials.clear();
        fragment.materialPages.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.loadThemeList();
    }

    @Override
    public void onComplete(Object result) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.progressBar.setVisibility(View.GONE);
        try {
            // A parse failure or a non-string result is caught below and only logged; paging and
            // the empty notice then run on whatever materials already held.
            MaterialList list = new Gson().fromJson((String) result, MaterialList.class);
            if (list != null && list.getList() != null) {
                fragment.materials.addAll(list.getList());
            }
        } catch (Exception e) {
            DebugLog.log("error", e.toString());
        }
        fragment.materialPages.clear();
        List<Material> page = null;
        for (Material material : fragment.materials) {
            // A new page starts on the first item and whenever the current one is full; for
            // example, 19 items give pages of 8, 8 and 3.
            if (page == null || page.size() == PAGE_SIZE) {
                page = new ArrayList<Material>();
                fragment.materialPages.add(page);
            }
            page.add(material);
        }
        fragment.dialog.findViewById(R.id.no_data).setVisibility(fragment.materials.isEmpty() ? View.VISIBLE : View.GONE);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int code) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.dialog.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
    }
}
