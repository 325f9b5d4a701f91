/*
 * Dialog that shows the two preview images of a theme detail and a button that downloads and
 * applies the theme. It is created by ThemeDetailCallback, and the button's listener reads that
 * callback's activity and material through the parent field.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.app.Dialog;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.themestore.model.ThemeDetail;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class ThemeDetailDialog extends BaseDialogFragment {

    final ThemeDetailCallback parent;
    final ThemeDetail detail;
    
    /**
     * Android re-creates dialog fragments through this no-argument constructor, which leaves
     * parent and detail null.
     */
    public ThemeDetailDialog() {
        this(null, null);
    }

    ThemeDetailDialog(ThemeDetailCallback parent, ThemeDetail detail) {
        super();
        this.parent = parent;
        this.detail = detail;
    }

    @Override
    protected boolean lacksData() {
        // Reports missing data exactly when the fragment was built without a callback, as happens
        // after such re-creation.
        return parent == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_select_first_theme);

        // Images are cached in memory and on disk, cleared before each load, and show a gray
        // placeholder while loading.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).showImageOnLoading(R.drawable.noimage_themegray).build();

        ImageLoader imageLoader = ImageLoader.getInstance();
        ((ClickableImageView) dialog.findViewById(R.id.iv_left)).loadImage(imageLoader, detail.image, options);
        ((ClickableImageView) dialog.findViewById(R.id.iv_right)).loadImage(imageLoader, detail.secondImage, options);

        dialog.findViewById(R.id.btn).setOnClickListener(new ThemeDetailDialogClickListener(this));
        
        return dialog;
    }
}
