/*
 * Confirmation dialog for using a theme's widget pack. It shows the store_widget_use_confirm title
 * and the first widget image, with cancel and OK buttons wired to DialogCancelClickListener and
 * DialogOkClickListener. The activity comes either from the constructor or, after re-creation
 * through the no-argument constructor, from getActivity in onCreate. That must happen before
 * onCreateDialog reads detail.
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

public class WidgetUseConfirmDialog extends BaseDialogFragment {
    ThemeDetailActivity activity;

    public WidgetUseConfirmDialog() {
    }

    WidgetUseConfirmDialog(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            // The cast requires the dialog to be attached to a ThemeDetailActivity.
            activity = (ThemeDetailActivity) getActivity();
        }
        // Re-created before the screen has its detail again: nothing to confirm, so it closes.
        if (activity.detail == null) {
            // Turning showsDialog off before dismissing keeps onCreateDialog from running against
            // a null detail.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_confirm_use_material);
        ((TextView) dialog.findViewById(R.id.title))
                .setText(getString(R.string.store_widget_use_confirm));
        dialog.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
        ClickableImageView image = (ClickableImageView) dialog
                .findViewById(R.id.image);
        ImageLoader imageLoader = ImageLoader.getInstance();
        image.setOnTouchListener(null);
        // widgetImage must hold at least one entry; only the first is displayed.
        imageLoader.displayImage(activity.detail.widgetImage.get(0), image);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(
                new DialogCancelClickListener(this));
        dialog.findViewById(R.id.btn_ok).setOnClickListener(
                new DialogOkClickListener(this));
        return dialog;
    }
}
