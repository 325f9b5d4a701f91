/*
 * Confirmation dialog that shows the icon to set up and, when present, the app icon it links to,
 * with OK and cancel buttons. All data comes through the package-private constructor. The public
 * no-argument constructor fills every field with null, a case lacksData detects by checking
 * activity. OK goes to ApplyThemeClickListener and cancel goes to CancelDialogClickListener, both
 * given this dialog.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

public class IconConfirmDialog extends BaseDialogFragment {

    /**
     * The fields are final and are not written to the arguments Bundle, so only an instance built
     * with the four-argument constructor carries them.
     */
    final IconDetailActivity activity;
    final Bitmap setupIcon;
    final Bitmap appIcon;
    final ThemeConfigMeta.AppIcon icon;

    public IconConfirmDialog() {
        this(null, null, null, null);
    }

    IconConfirmDialog(IconDetailActivity activity, Bitmap setupIcon, Bitmap appIcon,
                      ThemeConfigMeta.AppIcon icon) {
        this.activity = activity;
        this.setupIcon = setupIcon;
        this.appIcon = appIcon;
        this.icon = icon;
    }

    @Override
    protected boolean lacksData() {
        // True whenever activity is null, as it is after the no-argument constructor.
        return activity == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setContentView(R.layout.dialog_comfirm_alliance_icon);

        ((ImageView) dialog.findViewById(R.id.iv_setup_icon)).setImageBitmap(setupIcon);

        ImageView imageView = ((ImageView) dialog.findViewById(R.id.iv_app_icon));

        // Without an app icon, both the link image and the app layout are hidden, so only the
        // setup icon shows.
        if (appIcon == null) {
            dialog.findViewById(R.id.iv_link).setVisibility(View.GONE);
            dialog.findViewById(R.id.layout_app).setVisibility(View.GONE);
        } else {
            imageView.setImageBitmap(appIcon);
        }

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new ApplyThemeClickListener(this));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new CancelDialogClickListener(this));

        return dialog;
    }
}
