/*
 * Confirmation dialog for a material, chosen by material.getType(). Wallpapers and icons get their
 * own preview sections, and any other type falls back to a generic image section. Previews come
 * through the shared ImageLoader with memory and disk caching. The cancel and OK buttons are given
 * to UseMaterialCancelListener and UseMaterialConfirmListener along with this dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.themestore.view.IconView;

public class UseMaterialDialog extends BaseDialogFragment {
    /**
     * Both fields are null after the public no-argument constructor, and lacksData tests only
     * store.
     */
    final Material material;
    final ThemeStoreActivity store;

    public UseMaterialDialog() {
        this(null, null);
    }

    UseMaterialDialog(ThemeStoreActivity store, Material material) {
        this.store = store;
        this.material = material;
    }

    @Override
    protected boolean lacksData() {
        return store == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        ImageLoader loader = ImageLoader.getInstance();
        dialog.setContentView(R.layout.dialog_confirm_use_material);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        // Only "wp" and "icon" get their own sections; any other type lands in the else branch,
        // which uses image_layout and image instead of wp_image_layout and wp_image.
        if (material.getType().equals("wp")) {
            // Caching in memory as well as on disk lets the same preview be shown again without
            // another download.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_wallpaper)
                    .build();
            title.setText(getString(R.string.store_wp_use_confirm));
            dialog.findViewById(R.id.wp_image_layout).setVisibility(View.VISIBLE);
            ClickableImageView imageView = ((ClickableImageView) dialog.findViewById(R.id.wp_image));
            imageView.setOnTouchListener(null);
            loader.displayImage(material.getImage(), imageView, options);
        } else if (material.getType().equals("icon")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_icongray)
                    .build();
            title.setText(getString(R.string.store_icon_use_confirm));
            dialog.findViewById(R.id.image_icon_layout).setVisibility(View.VISIBLE);
            IconView imageView = ((IconView) dialog.findViewById(R.id.image_icon));
            imageView.setIconCover(R.drawable.bg_icon_dialog);
            imageView.loadImage(loader, material.getImage(), options);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_wallpaper)
                    .build();
            // The fallback reuses the wallpaper title and placeholder and differs only in which
            // image view it fills.
            title.setText(getString(R.string.store_wp_use_confirm));
            dialog.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
            ClickableImageView imageView = ((ClickableImageView) dialog.findViewById(R.id.image));
            imageView.setOnTouchListener(null);
            loader.displayImage(material.getImage(), imageView, options);
        }
        // Listeners are attached after the content view is set, because both buttons are looked up
        // in that layout.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new UseMaterialCancelListener(this));
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new UseMaterialConfirmListener(this));
        return dialog;
    }
}
