/*
 * Fragment asking the user to confirm using a wallpaper, with a preview of detail.image from the
 * activity behind its WpUseClickListener. Cancel just closes it; OK goes to UseConfirmOkListener,
 * which decides how the wallpaper is used.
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

/**
 * Dialog to confirm using the wallpaper.
 */
public class UseConfirmDialog extends BaseDialogFragment {
    /**
     * Holds the click listener rather than the activity, and reaches the activity through
     * parent.activity.
     */
    final WpUseClickListener parent;
    /**
     * Framework recreation uses this constructor; parent stays null, so lacksData returns true.
     */
    public UseConfirmDialog() {
        this(null);
    }

    UseConfirmDialog(WpUseClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    protected boolean lacksData() {
        return parent == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_confirm_use_material);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(getString(R.string.store_wp_use_confirm));
        dialog.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
        ClickableImageView imageView = (ClickableImageView) dialog.findViewById(R.id.image);

        // Uses the shared ImageLoader instance with its default display options, not the options
        // other dialogs pass.
        ImageLoader mImageLoader = ImageLoader.getInstance();

        imageView.setOnTouchListener(null);
        mImageLoader.displayImage(parent.activity.detail.image, imageView);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new UseConfirmCancelListener(this));
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new UseConfirmOkListener(this));
        return dialog;
    }

}
