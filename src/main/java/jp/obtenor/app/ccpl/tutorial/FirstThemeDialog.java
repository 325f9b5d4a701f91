/*
 * A dialog fragment that previews one theme with two images and a single button. It has two
 * factories. One takes store JSON, which onCreateDialog parses, and its button downloads the
 * theme. The other takes a ThemeDetail built from local preview files, and its button applies the
 * theme at once. The detail and the mode are static, so the dialog created last sets the values
 * that every instance and listener reads.
 */
package jp.obtenor.app.ccpl.tutorial;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class FirstThemeDialog extends BaseDialogFragment {
    /**
     * Static and shared by all instances. ApplyClickListener and DownloadCallback read it when the
     * button is pressed, not when the dialog is built.
     */
    static ThemeDetail detail;
    /**
     * Each factory sets this flag, and onCreateDialog uses it to choose the button's click
     * listener.
     */
    private static boolean isLocal;

    public static FirstThemeDialog newInstance(String json) {
        FirstThemeDialog dialog = new FirstThemeDialog();
        Bundle args = new Bundle();
        args.putString("key_json", json);
        dialog.setArguments(args);
        // The JSON goes into the fragment arguments, which Android keeps across recreation, and
        // detail is parsed from them later.
        isLocal = false;
        return dialog;
    }

    public static FirstThemeDialog newInstance(ThemeDetail d) {
        FirstThemeDialog dialog = new FirstThemeDialog();
        // This factory sets no arguments, so onCreateDialog keeps the detail assigned here instead
        // of parsing JSON.
        detail = d;
        isLocal = true;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_select_first_theme);

        // Only the JSON factory sets arguments, and on that path detail is parsed again each time
        // the dialog is created.
        if (getArguments() != null) {
            String json = getArguments().getString("key_json");
            detail = new Gson().fromJson(json, ThemeDetail.class);
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.drawable.noimage_themegray).build();
        ImageLoader loader = ImageLoader.getInstance();
        ClickableImageView iv_left = (ClickableImageView) dialog.findViewById(R.id.iv_left);
        iv_left.setOnTouchListener(null);
        iv_left.loadImage(loader, detail.image, options);
        ClickableImageView iv_right = (ClickableImageView) dialog.findViewById(R.id.iv_right);
        iv_right.loadImage(loader, detail.secondImage, options);
        iv_right.setOnTouchListener(null);
        // Integer.MAX_VALUE is the marker set by showFallbackPreview, so the fallback theme gets
        // its own title.
        if (detail.id == Integer.MAX_VALUE) {
            ((TextView) dialog.findViewById(R.id.title)).setText(getResources().getString(R.string.set_default_theme));
        }
        if (isLocal) {
            dialog.findViewById(R.id.btn).setOnClickListener(new ApplyClickListener(this, dialog));
        } else {
            dialog.findViewById(R.id.btn).setOnClickListener(new DownloadClickListener(this, dialog));
        }
        return dialog;
    }
}
