/*
 * Shows a confirmation dialog before a store material is used, previewing its image and handing
 * the user's choice to CancelClickListener or ConfirmClickListener. The activity, material,
 * position and store data live in package-visible final fields that ConfirmClickListener reads
 * when OK is tapped. Building the dialog also sets the activity's currentTitle according to the
 * material type.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;
import jp.obtenor.app.ccpl.themestore.model.Material;
import jp.obtenor.app.ccpl.themestore.model.StoreData;
import jp.obtenor.app.ccpl.themestore.view.ClickableImageView;

public class ConfirmUseDialog extends BaseDialogFragment {

    final ThemeStoreActivity activity;

    final Material material;
    final int position;
    final StoreData data;

    /**
     * The no-arg constructor leaves every field null or zero, so lacksData reports true for an
     * instance created this way.
     */
    public ConfirmUseDialog() {
        this(null, null, 0, null);
    }

    ConfirmUseDialog(ThemeStoreActivity activity, Material material, int position, StoreData data) {
        this.activity = activity;
        this.material = material;
        this.position = position;
        this.data = data;
    }

    @Override
    protected boolean lacksData() {
        // Only the activity is checked; material and data are assumed non-null whenever an
        // activity is present.
        return activity == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_confirm_use_material);
        ImageLoader imageLoader = ImageLoader.getInstance();
        TextView titleView = (TextView)dialog.findViewById(R.id.title);

        // ウィジットの場合
        if (material.getType().equals("widget")) {
            // Written as a side effect of building the dialog, before either button is tapped.
            activity.currentTitle = "Add - widget (CCPL widgets)";
            titleView.setText(getString(R.string.store_widget_use_confirm));
            View imageLayout = dialog.findViewById(R.id.image_layout);
            imageLayout.setVisibility(View.VISIBLE);
            ClickableImageView uiv = (ClickableImageView)dialog.findViewById(R.id.image);
            // Removes any touch listener from the preview, so taps on it inside the dialog trigger
            // nothing from a listener.
            uiv.setOnTouchListener(null);
            imageLoader.displayImage(material.getImage(), uiv);
        }
        // 壁紙の場合
        else if (material.getType().equals("wp")) {
            activity.currentTitle = "Wallpaper setting";
            titleView.setText(getString(R.string.store_wp_use_confirm));
            View imageLayout = dialog.findViewById(R.id.wp_image_layout);
            imageLayout.setVisibility(View.VISIBLE);
            ClickableImageView uiv = (ClickableImageView)dialog.findViewById(R.id.wp_image);
            uiv.setOnTouchListener(null);
            imageLoader.displayImage(material.getImage(), uiv);
        }

        // For a type other than widget or wp, neither image layout is made visible, the title
        // keeps the layout's text and currentTitle is left unchanged.
        View button = dialog.findViewById(R.id.btn_cancel);
        button.setOnClickListener(new CancelClickListener(this));

        button = dialog.findViewById(R.id.btn_ok);
        button.setOnClickListener(new ConfirmClickListener(this));
        return dialog;
    }
}
