/*
 * On click, stores a blank SIZE by SIZE bitmap in the fragment's selectedBitmap, calls
 * updateSelection(false) and then shows the transparent option's check mark.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import jp.obtenor.app.widgets.R;

/**
 * Selects a fully transparent icon, so the item shows only its label.
 */
class TransparentImageClickListener implements View.OnClickListener {
    /** Side of the transparent icon in pixels. */
    static final int SIZE = 96;

    final ChangeIconDialogFragment fragment;
    final Dialog dialog;

    TransparentImageClickListener(ChangeIconDialogFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A newly created ARGB_8888 bitmap has every pixel fully transparent, so no drawing is
        // needed.
        fragment.selectedBitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        fragment.updateSelection(false);
        dialog.findViewById(R.id.check_transparent).setVisibility(View.VISIBLE);
    }
}
