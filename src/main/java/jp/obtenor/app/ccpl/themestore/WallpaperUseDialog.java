/*
 * Confirmation dialog for using a theme's wallpaper. It shows the store_wp_use_confirm title and
 * the first theme wallpaper image, loaded by ImageLoader. Its cancel and OK buttons are wired to
 * WallpaperCancelClickListener and WallpaperOkClickListener, which reach the theme through this
 * dialog's activity field.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class WallpaperUseDialog extends BaseDialogFragment {
    final ThemeDetailActivity activity;

    /**
     * The no-argument constructor, which the system uses when re-creating the fragment, leaves
     * activity null, and lacksData then reports that.
     */
    public WallpaperUseDialog() {
        this(null);
    }

    WallpaperUseDialog(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean lacksData() {
        // True when there is no activity to read the theme detail from.
        return activity == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_confirm_use_material);
        ((TextView) dialog.findViewById(R.id.title))
                .setText(getString(R.string.store_wp_use_confirm));
        dialog.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
        ClickableImageView image = (ClickableImageView) dialog
                .findViewById(R.id.image);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The preview is display-only, so its touch listener is cleared.
        image.setOnTouchListener(null);

        // themeWallpapers must hold at least one entry; only the first image is shown.
        imageLoader.displayImage(activity.detail.themeWallpapers.get(0).getImage(),
                image);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(
                new WallpaperCancelClickListener(this));
        dialog.findViewById(R.id.btn_ok).setOnClickListener(
                new WallpaperOkClickListener(this));
        return dialog;
    }
}
