/*
 * Completion dialog for a link shortcut made over ThemeStoreActivity; it uses the same layout as
 * the other finish dialogs but shows only the new icon, an ad and the completion text. The
 * no-argument constructor leaves activity and icon null for fragment re-creation, and lacksData
 * reports that case. The finish button goes to FinishClickListener, and the continue button to
 * DismissClickListener.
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

public class IconLinkShortcutFinishDialog extends BaseDialogFragment {
    
    final ThemeStoreActivity activity;
    final Bitmap icon;

    
    public IconLinkShortcutFinishDialog() {
        this(null, null);
    }

    IconLinkShortcutFinishDialog(ThemeStoreActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.icon = bitmap;
    }

    @Override
    protected boolean lacksData() {
        // Only the activity is checked, so a null icon still builds a dialog, with an empty icon
        // view.
        return activity == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_shortcut_add_finish2);

        LinearLayout layout = (LinearLayout) dialog
                .findViewById(R.id.layout_ad);
        // The ad container is made visible before the ad is requested into it.
        layout.setVisibility(View.VISIBLE);

        AdLoader.showAd(getActivity(), layout, AdSlot.COMPLETE);

        ImageView ivSetup = (ImageView) dialog.findViewById(R.id.iv_setup_icon);
        ivSetup.setImageBitmap(icon);

        // App Icon
        ImageView ivAppIcon = (ImageView) dialog.findViewById(R.id.iv_app_icon);
        // The check row, the link view and the app row are all hidden, so the setup icon is the
        // only icon left.
        dialog.findViewById(R.id.layout_check).setVisibility(View.GONE);
        dialog.findViewById(R.id.iv_link).setVisibility(View.GONE);
        dialog.findViewById(R.id.layout_app).setVisibility(View.GONE);

        // Description
        TextView tvDescription = (TextView) dialog
                .findViewById(R.id.tv_description);
        tvDescription.setText(getString(R.string.shortcut_setup_complete_description));

        // Button
        Button btnFinish = (Button) dialog.findViewById(R.id.btn_finish);
        // Both buttons come from the shared layout, and only the finish button gets a new label.
        btnFinish.setText(getString(R.string.back_hs));
        btnFinish.setOnClickListener(new FinishClickListener(this));

        // Button
        dialog.findViewById(R.id.btn_continue).setOnClickListener(new DismissClickListener(this));

        return dialog;
    }
}
