/*
 * Filters the setup dialog's app list by the search text after every edit; the other two hooks do
 * nothing.
 */
package jp.obtenor.app.ccpl.dialog;

import android.text.Editable;

import jp.obtenor.app.ccpl.themestore.TextChangeListener;

class SearchTextWatcher implements TextChangeListener {
    final SetupIconDialog owner;

    SearchTextWatcher(SetupIconDialog setupIconDialog) {
        this.owner = setupIconDialog;
    }

    @Override
    public void onChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void beforeChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterChanged(Editable editable) {
        this.owner.filterAppsByKeyword(editable.toString());
        // Sets the owner's nameResolved flag after each filter, the same flag the sort listener
        // sets.
        this.owner.nameResolved = true;
    }
}
