/*
 * Confirms the tag choice: it sends fragment.selectedTags to the fragment's listener when one is
 * set, then closes the dialog.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;

class DialogTagSelectConfirmListener implements View.OnClickListener {

    final TagSelectDialog fragment;

    DialogTagSelectConfirmListener(TagSelectDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The selection goes out even when empty, and before dismiss runs, when listener is set.
        if (fragment.listener != null) {
            fragment.listener.onTagsSelected(fragment.selectedTags);
        }
        // Runs even when no listener is set, so confirming always closes the dialog.
        fragment.dismiss();
    }

};
