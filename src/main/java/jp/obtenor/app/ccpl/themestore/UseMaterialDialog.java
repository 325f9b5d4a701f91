package jp.obtenor.app.ccpl.themestore;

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

class UseMaterialDialog extends BaseDialogFragment {
    final Material material;
    final ThemeStoreActivity store;

    UseMaterialDialog(ThemeStoreActivity store, Material material) {
        this.store = store;
        this.material = material;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        g_2 loader = g_2.a();
        dialog.setContentView(R.layout.dialog_confirm_use_material);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        if (material.getType().equals("wp")) {
            d_2 options = new f_2()
                    .b(true).c(true).a(true).a(R.drawable.noimage_wallpaper)
                    .a();
            title.setText(getString(R.string.store_wp_use_confirm));
            dialog.findViewById(R.id.wp_image_layout).setVisibility(View.VISIBLE);
            ClickableImageView imageView = ((ClickableImageView) dialog.findViewById(R.id.wp_image));
            imageView.setOnTouchListener(null);
            loader.a(material.getImage(), imageView, options);
        } else if (material.getType().equals("icon")) {
            d_2 options = new f_2()
                    .b(true).c(true).a(true).a(R.drawable.noimage_icongray)
                    .a();
            title.setText(getString(R.string.store_icon_use_confirm));
            dialog.findViewById(R.id.image_icon_layout).setVisibility(View.VISIBLE);
            IconView imageView = ((IconView) dialog.findViewById(R.id.image_icon));
            imageView.setIconCover(R.drawable.bg_icon_dialog);
            imageView.loadImage(loader, material.getImage(), options);
        } else {
            d_2 options = new f_2()
                    .b(true).c(true).a(true).a(R.drawable.noimage_wallpaper)
                    .a();
            title.setText(getString(R.string.store_wp_use_confirm));
            dialog.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
            ClickableImageView imageView = ((ClickableImageView) dialog.findViewById(R.id.image));
            imageView.setOnTouchListener(null);
            loader.a(material.getImage(), imageView, options);
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener2(this));
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new ConfirmClickListener2(this));
        return dialog;
    }
}
