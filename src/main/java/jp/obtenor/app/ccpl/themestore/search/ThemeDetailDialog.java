package jp.obtenor.app.ccpl.themestore.search;

import android.app.Dialog;
import android.os.Bundle;

import com.g.a.b.d_2;
import com.g.a.b.f_2;
import com.g.a.b.g_2;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

/**
 * Dialog showing two preview images of a theme and a button that downloads it.
 */
class ThemeDetailDialog extends BaseDialogFragment {

    final ThemeDetailCallback parent;
    final ThemeDetail detail;
    
    ThemeDetailDialog(ThemeDetailCallback parent, ThemeDetail detail) {
        super();
        this.parent = parent;
        this.detail = detail;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_select_first_theme);

        d_2 options = new f_2()
                .b(true).c(true)
                .a(true).a(R.drawable.noimage_themegray).a();

        // Both previews share one loader and one set of options.
        g_2 imageLoader = g_2.a();
        ((ClickableImageView) dialog.findViewById(R.id.iv_left)).loadImage(imageLoader, detail.image, options);
        ((ClickableImageView) dialog.findViewById(R.id.iv_right)).loadImage(imageLoader, detail.secondImage, options);

        // The button starts the download for the material of ThemeDetailCallback.
        dialog.findViewById(R.id.btn).setOnClickListener(new ThemeDetailDialogClickListener(this));
        
        return dialog;
    }
}
