/*
 * Confirmation dialog for a material. It picks a layout section and texts by type, loads the
 * preview image, and wires the OK button to UseClickListener and the detail text to
 * DetailClickListener. The wallpaper case is chosen by material.getType(), while theme and icon
 * are chosen by itemInfo's "item_type", the same key both listeners act on.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.themestore.view.IconView;

public class UseCocoPPaMaterialDialog extends BaseDialogFragment {
    final ThemeStoreActivity store;
    final Material material;
    /**
     * Raw map read by the key "item_type"; this dialog compares its value with "theme" and "icon",
     * and the listeners also compare it with "wp".
     */
    final HashMap itemInfo;
    public UseCocoPPaMaterialDialog() {
        this(null, null, null);
    }

    UseCocoPPaMaterialDialog(ThemeStoreActivity store, Material material, HashMap itemInfo) {
        this.store = store;
        this.material = material;
        this.itemInfo = itemInfo;
    }

    @Override
    protected boolean lacksData() {
        // Checks store alone; the no-argument constructor leaves all three fields null.
        return store == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // One shared loader instance fetches every preview; the options differ only in their
        // placeholder image.
        ImageLoader loader = ImageLoader.getInstance();
        dialog.setContentView(R.layout.dialog_confirm_use_cocoppa_material);
        TextView title = (TextView)dialog.findViewById(R.id.title);
        Button btnOK = (Button)dialog.findViewById(R.id.btn_ok);
        TextView detail = (TextView)dialog.findViewById(R.id.detail);

        // Tested before itemInfo, so a "wp" material takes this branch whatever item_type says.
        if (material.getType().equals("wp")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_wallpaper)
                    .build();
            title.setText(getString(R.string.store_wp_use_confirm));
            dialog.findViewById(R.id.wp_image_layout).setVisibility(View.VISIBLE);
            ClickableImageView imageView = ((ClickableImageView)dialog.findViewById(R.id.wp_image));
            imageView.setOnTouchListener(null);
            loader.displayImage(material.getImage(), imageView, options);
            btnOK.setText(getString(R.string.wp_use_this));
            // The detail link is hidden for wallpapers, so only themes and icons can reach
            // DetailClickListener.
            detail.setVisibility(View.GONE);
        } 
        else if (itemInfo.get("item_type").equals("theme")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_wallpaper)
            .build();
            title.setText(getString(R.string.store_theme_first_confirm));
            dialog.findViewById(R.id.wp_image_layout).setVisibility(View.VISIBLE);
            ClickableImageView imageView = ((ClickableImageView)dialog.findViewById(R.id.wp_image));
            imageView.setOnTouchListener(null);
            loader.displayImage(material.getImage(), imageView, options);
            btnOK.setText(getString(R.string.theme_use));
            // For themes, the detail text leads to DetailClickListener's theme path, which opens
            // the detail page.
            detail.setText(getString(R.string.cocoppa_apps_detail));
        }
        else if (itemInfo.get("item_type").equals("icon")) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
           .cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_icongray)
           .build();
            title.setText(getString(R.string.store_icon_use_confirm));
            dialog.findViewById(R.id.image_icon_layout).setVisibility(View.VISIBLE);
            IconView iconView = (IconView) dialog.findViewById(R.id.image_icon);
            iconView.setIconCover(R.drawable.bg_icon_dialog);
            iconView.loadImage(loader, material.getImage(), options);
            iconView.setImageClickable(false);
            btnOK.setText(getString(R.string.icon_use_this));
            // For icons, the detail text leads to DetailClickListener's icon path, which calls
            // customIcon with true.
            detail.setText(getString(R.string.shortcut_setup_title));
        }

        // If no branch matched, no preview section is made visible and the detail text keeps the
        // layout's default, yet both listeners are still attached.
        detail.setOnClickListener(new DetailClickListener(this));
        btnOK.setOnClickListener(new UseClickListener(this));

       return dialog;
    }
}
