/*
 * Holds the icon dialog fragment and, on every click, calls its showPickerDialog with no other
 * state or checks.
 */
package jp.obtenor.app.ccpl.dialog;

import android.view.View;

/**
 * Opens the sort order picker of the icon list.
 */
class SortClickListener implements View.OnClickListener {
    final ChangeIconDialogFragment fragment;

    SortClickListener(ChangeIconDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showPickerDialog();
    }
}
