package jp.obtenor.app.ccpl.themestore.search;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.g.a.b.d_2;
import com.g.a.b.f_2;
import com.g.a.b.g_2;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;
import jp.obtenor.app.ccpl.themestore.view.IconView;

/**
 * The same confirmation as UseMaterialDialog, with the same layout and type-based image areas. OK
 * goes to SimpleUseMaterialConfirmListener instead.
 */
class SimpleUseMaterialDialog extends BaseDialogFragment {

    final CocoPPaListActivity activity;
    final Material material;

    SimpleUseMaterialDialog(CocoPPaListActivity activity, Material material) {
        this.activity = activity;
        this.material = material;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog useMaterialDialog = super.onCreateDialog(savedInstanceState);
		g_2 imageLoader = g_2.a();
		useMaterialDialog.setContentView(R.layout.dialog_confirm_use_material);
		TextView title = (TextView)useMaterialDialog.findViewById(R.id.title);
		
		// getType() must not be null.
		if(material.getType().equals("wp")){
			d_2 options = 
					new f_2().c(true).a(true).a(R.drawable.noimage_wallpaper).a();
			title.setText(getString(R.string.store_wp_use_confirm));
			useMaterialDialog.findViewById(R.id.wp_image_layout).setVisibility(View.VISIBLE);
			ClickableImageView wpImage = (ClickableImageView)useMaterialDialog.findViewById(R.id.wp_image);
			// Removes any touch listener from the preview image.
			wpImage.setOnTouchListener(null);
			imageLoader.a(material.getImage(), wpImage, options);
		}else if(material.getType().equals("icon")){
			d_2 options = 
					new f_2().c(true).a(true).a(R.drawable.noimage_icongray).a();
			title.setText(getString(R.string.store_icon_use_confirm));
			useMaterialDialog.findViewById(R.id.image_icon_layout).setVisibility(View.VISIBLE);
			IconView icon = (IconView)useMaterialDialog.findViewById(R.id.image_icon);
			icon.setIconCover(R.drawable.bg_icon_dialog);
			icon.loadImage(imageLoader, material.getImage(), options);
		}else{
			d_2 options = 
					new f_2().c(true).a(true).a(R.drawable.noimage_wallpaper).a();
			title.setText(getString(R.string.store_wp_use_confirm));
			useMaterialDialog.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
			ClickableImageView image = (ClickableImageView)useMaterialDialog.findViewById(R.id.image);
			image.setOnTouchListener(null);
			imageLoader.a(material.getImage(), image, options);
			
		}
		useMaterialDialog.findViewById(R.id.btn_cancel).setOnClickListener(new SimpleUseMaterialCancelListener(this));
		useMaterialDialog.findViewById(R.id.btn_ok).setOnClickListener(new SimpleUseMaterialConfirmListener(this));
		return useMaterialDialog;
	}
};
