/*
 * Builds a confirmation dialog that previews a Material before it is used. Its OK and Cancel
 * buttons go to SimpleUseMaterialConfirmListener and SimpleUseMaterialCancelListener, and both
 * reach the activity and material through this fragment's fields. The material type picks one of
 * three preview sections in the shared dialog_confirm_use_material layout, along with a matching
 * title and placeholder image. Previews load through the shared ImageLoader with disc caching, but
 * not memory caching.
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

public class SimpleUseMaterialDialog extends BaseDialogFragment {

    final CocoPPaListActivity activity;
    final Material material;

    /**
     * The fragment framework uses this no-arg form when it recreates the fragment; activity and
     * material are then null.
     */
    public SimpleUseMaterialDialog() {
        this(null, null);
    }

    SimpleUseMaterialDialog(CocoPPaListActivity activity, Material material) {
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
		
		// wp uses wp_image_layout. icon uses image_icon_layout with the dialog icon cover. Any
		// other type falls back to image_layout with the wallpaper title and placeholder.
		if(material.getType().equals("wp")){
			DisplayImageOptions options = 
					new DisplayImageOptions.Builder().cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_wallpaper).build();
			title.setText(getString(R.string.store_wp_use_confirm));
			useMaterialDialog.findViewById(R.id.wp_image_layout).setVisibility(View.VISIBLE);
			ClickableImageView wpImage = (ClickableImageView)useMaterialDialog.findViewById(R.id.wp_image);
			// Removes any touch listener the preview view carries, so touches on the preview
			// inside this dialog are not handled by one.
			wpImage.setOnTouchListener(null);
			imageLoader.displayImage(material.getImage(), wpImage, options);
		}else if(material.getType().equals("icon")){
			DisplayImageOptions options = 
					new DisplayImageOptions.Builder().cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_icongray).build();
			title.setText(getString(R.string.store_icon_use_confirm));
			useMaterialDialog.findViewById(R.id.image_icon_layout).setVisibility(View.VISIBLE);
			IconView icon = (IconView)useMaterialDialog.findViewById(R.id.image_icon);
			icon.setIconCover(R.drawable.bg_icon_dialog);
			icon.loadImage(imageLoader, material.getImage(), options);
		}else{
			DisplayImageOptions options = 
					new DisplayImageOptions.Builder().cacheOnDisc(true).resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_wallpaper).build();
			title.setText(getString(R.string.store_wp_use_confirm));
			useMaterialDialog.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
			ClickableImageView image = (ClickableImageView)useMaterialDialog.findViewById(R.id.image);
			image.setOnTouchListener(null);
			imageLoader.displayImage(material.getImage(), image, options);
			
		}
		useMaterialDialog.findViewById(R.id.btn_cancel).setOnClickListener(new SimpleUseMaterialCancelListener(this));
		useMaterialDialog.findViewById(R.id.btn_ok).setOnClickListener(new SimpleUseMaterialConfirmListener(this));
		return useMaterialDialog;
	}
};
