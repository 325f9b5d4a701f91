/*
 * Completion dialog for a shortcut made from IconDetailActivity, built on
 * dialog_shortcut_add_finish2 with an ad, the new icon and, if one was given, the app's own icon.
 * The public no-argument constructor lets the framework re-create the fragment; it leaves every
 * field null, and lacksData reports that case to BaseDialogFragment. The finish button goes to
 * IconDetailFinishClickListener, and the continue button to CloseDialogClickListener.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.store.AdLoader;
import jp.obtenor.app.ccpl.store.AdSlot;

public class IconDetailShortcutFinishDialog extends BaseDialogFragment {
    final IconDetailActivity activity;
    final Bitmap appIconBitmap;
    final Bitmap setupIconBitmap;

    public IconDetailShortcutFinishDialog() {
        this(null, null, null);
    }

    IconDetailShortcutFinishDialog(IconDetailActivity detailActivity, Bitmap setupIcon, Bitmap appIcon) {
        activity = detailActivity;
        setupIconBitmap = setupIcon;
        appIconBitmap = appIcon;
    }

    @Override
    protected boolean lacksData() {
        // True only for an instance built by the no-argument constructor, which passes null for
        // the activity.
        return activity == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog;
        LinearLayout linearLayout;
        ImageView imageView;
        dialog = super.onCreateDialog(bundle);
        dialog.setContentView(R.layout.dialog_shortcut_add_finish2);
        linearLayout = (LinearLayout)dialog.findViewById(R.id.layout_ad);
        linearLayout.setVisibility(View.VISIBLE);
        // The ad is requested for the COMPLETE slot into the container made visible just above.
        AdLoader.showAd(getActivity(), linearLayout, AdSlot.COMPLETE);
        imageView = (ImageView)dialog.findViewById(R.id.iv_setup_icon);
        // The setup icon is set even when it is null, which leaves the view empty; a null app icon
        // is skipped, so the image from the layout stays.
        imageView.setImageBitmap(setupIconBitmap);
        imageView = (ImageView)dialog.findViewById(R.id.iv_app_icon);
        if (appIconBitmap != null)
            imageView.setImageBitmap(appIconBitmap);
        dialog.findViewById(R.id.layout_check).setVisibility(View.GONE);
        ((TextView)dialog.findViewById(R.id.tv_description)).setText(getString(R.string.shortcut_setup_complete_description));
        Button button = (Button)dialog.findViewById(R.id.btn_finish);
        button.setText(getString(R.string.back_hs));
        button.setOnClickListener(new IconDetailFinishClickListener(this));
        dialog.findViewById(R.id.btn_continue).setOnClickListener(new CloseDialogClickListener(this));
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
