/*
 * Selects the current theme icon when its preview is tapped: the preview's bitmap becomes the
 * fragment's selection and only the theme check mark is shown.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

class ThemeImageClickListener implements View.OnClickListener {
    final ChangeIconDialogFragment fragment;

    final ClickableImageView themeImageView;

    final Dialog dialog;

    ThemeImageClickListener(ChangeIconDialogFragment fragmen, ClickableImageView themeImageView, Dialog dialog) {
        this.fragment = fragmen;
        this.themeImageView = themeImageView;
        this.dialog = dialog;

    }


    @Override
    public void onClick(View view) {
        // The cast assumes the preview holds a BitmapDrawable, which setupPreviews sets whenever
        // the theme option stays visible.
        fragment.selectedBitmap = ((BitmapDrawable) themeImageView.getDrawable()).getBitmap();

        fragment.updateSelection(false);
        // Must come after updateSelection, which hides all check marks including this one.
        dialog.findViewById(R.id.check_theme)
                .setVisibility(View.VISIBLE);
    }
}
