/*
 * Confirmation dialog that previews the theme's home screen image before it is applied, worded and
 * wired by the activity's fromCcpl flag. With fromCcpl set, the title, the secondary link and the
 * OK label change, the cancel button is hidden, and dismissing the dialog finishes the activity.
 * Otherwise the link crops the wallpaper and cancel has its own listener. The OK button always
 * goes to ApplyClickListener.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class HomeScreenConfirmDialog extends BaseDialogFragment {
    final ApplyCocoPPaThemeActivity activity;

    /**
     * The public no-argument constructor lets the framework recreate the fragment; it leaves
     * activity null, which lacksData then reports.
     */
    public HomeScreenConfirmDialog() {
        this(null);
    }

    HomeScreenConfirmDialog(ApplyCocoPPaThemeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected boolean lacksData() {
        return activity == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_confirm_cocoppa_hs);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(getString(activity.fromCcpl ? R.string.store_theme_first_confirm : R.string.use_this_homescreen));
        TextView crop = (TextView) dialog.findViewById(R.id.crop);
        if (activity.fromCcpl) {
            crop.setText(getString(R.string.cocoppa_apps_detail));
            crop.setOnClickListener(new DetailOpenListener(this));
        } else {
            crop.setOnClickListener(new CropWallpaperListener(this));
        }
        dialog.findViewById(R.id.ccp_layout).setVisibility(View.VISIBLE);
        ClickableImageView imageView = (ClickableImageView) dialog.findViewById(R.id.ccp_image);
        // Removes any touch listener from the preview image, so the image only displays.
        imageView.setOnTouchListener(null);
        activity.imageLoader.displayImage(activity.homescreen.homeScreenImage, imageView, activity.imageOptions);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new ApplyClickListener(this));
        if (activity.fromCcpl) {
            ((Button) dialog.findViewById(R.id.btn_ok)).setText(getString(R.string.theme_use));
        }
        if (activity.fromCcpl) {
            dialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        } else {
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new HomeScreenConfirmCancelListener(this));
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The activity is finished only in fromCcpl mode, and not when activity.finished is
        // already set.
        if (activity.fromCcpl && !activity.finished) {
            activity.finish();
        }
    }
}
