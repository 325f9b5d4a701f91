/*
 * Takes the tags picked in TagSelectDialog, replaces the search dialog's tag list with them and
 * rebuilds the tag rows.
 */
package jp.obtenor.app.ccpl.themestore.search;

import java.util.ArrayList;

class SearchTagsCallback implements TagSelectListener {
    final SearchDialogFragment dialog;

    SearchTagsCallback(SearchDialogFragment searchdialogfragment) {
        dialog = searchdialogfragment;
    }

    @Override
    public void onTagsSelected(ArrayList<String> tagSelected) {
        // Skipped once the fragment is detached, since refreshTagViews needs its views.
        if (dialog.isAdded()) {
            dialog.tagNames = tagSelected;
            dialog.refreshTagViews();
        }
    }
}
