/*
 * Builds the confirmation dialog shown before a Material is used. It previews the material and
 * wires OK and Cancel to UseMaterialConfirmListener and UseMaterialCancelListener, which reach the
 * activity and material through this fragment's fields. The material type selects one of three
 * preview sections in dialog_confirm_use_material, along with a matching title and placeholder
 * image. Previews load through the shared ImageLoader with both memory and disc caching.
 */
package jp.obtenor.app.ccpl.themestore.search;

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

    final CocoPPaListActivity activity;
    final Material material;

    /**
     * The fragment framework uses this no-arg form when it recreates the fragment, leaving
     * activity and material null.
     */
    public UseMaterialDialog() {
        this(null, null);
    }

    UseMaterialDialog(CocoPPaListActivity activity, Material material) {
        this.activity = activity;
        this.material = material;
    }

    @Override
    protected boolean lacksData() {
        return activity == null;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog useMaterialDialog = super.onCreateDialog(savedInstanceState);
		ImageLoader imageLoader = ImageLoader.getInstance();
		useMaterialDialog.setContentView(R.layout.dialog_confirm_use_material);
		TextView title = (TextView)useMaterialDialog.findViewById(R.id.title);
		
		// wp shows wp_image_layout. icon shows image_icon_layout with the dialog cover drawn over
		// the icon. Every other type uses image_layout but keeps the wallpaper title and
		// placeholder.
		if(material.getType().equals("wp")){
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_wallpaper).build();
			title.setText(getString(R.string.store_wp_use_confirm));
			useMaterialDialog.findViewById(R.id.wp_image_layout).setVisibility(View.VISIBLE);
			ClickableImageView wpImage = (ClickableImageView)useMaterialDialog.findViewById(R.id.wp_image);
			// Clearing the touch listener means touches on this preview are not handled by any
			// listener.
			wpImage.setOnTouchListener(null);
			imageLoader.displayImage(material.getImage(), wpImage, options);
		}else if(material.getType().equals("icon")){
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_icongray).build();
			title.setText(getString(R.string.store_icon_use_confirm));
			useMaterialDialog.findViewById(R.id.image_icon_layout).setVisibility(View.VISIBLE);
			IconView icon = (IconView)useMaterialDialog.findViewById(R.id.image_icon);
			icon.setIconCover(R.drawable.bg_icon_dialog);
			icon.loadImage(imageLoader, material.getImage(), options);
		}else{
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_wallpaper).build();
			title.setText(getString(R.string.store_wp_use_confirm));
			useMaterialDialog.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
			ClickableImageView image = (ClickableImageView)useMaterialDialog.findViewById(R.id.image);
			image.setOnTouchListener(null);
			imageLoader.displayImage(material.getImage(), image, options);
			
		}
		useMaterialDialog.findViewById(R.id.btn_cancel).setOnClickListener(new UseMaterialCancelListener(this));
		useMaterialDialog.findViewById(R.id.btn_ok).setOnClickListener(new UseMaterialConfirmListener(this));
		return useMaterialDialog;
	}
}
