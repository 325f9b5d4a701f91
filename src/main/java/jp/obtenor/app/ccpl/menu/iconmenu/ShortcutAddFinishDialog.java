/*
 * Confirmation dialog shown after a shortcut icon change. It shows the activity's current setup
 * icon next to an optional preview bitmap, and its checkbox stores whether this popup is allowed.
 * One OK button closes the dialog, and the continue button is hidden.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

class ShortcutAddFinishDialog extends BaseDialogFragment {

    final GestureLinkActivity activity;
    final Bitmap previewBitmap;

    ShortcutAddFinishDialog(GestureLinkActivity gestureLinkActivity, Bitmap bitmap) {
        super();
        activity = gestureLinkActivity;
        previewBitmap = bitmap;
    }

    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.setContentView(R.layout.dialog_shortcut_add_finish2);
        ImageView imageview = (ImageView) dialog.findViewById(R.id.iv_setup_icon);
        // The dialog shows the same drawable object that the activity's setup icon view holds.
        imageview.setImageDrawable(activity.setupIconView.getDrawable());
        ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_app_icon);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.cb_not_again);
        // Both the box and its label change the setting: the label's listener toggles the box, and
        // the box's change listener writes the preference.
        checkBox.setOnCheckedChangeListener(new NotAgainCheckedListener(this, checkBox));
        dialog.findViewById(R.id.tv_not_again).setOnClickListener(new NotAgainClickListener(this, checkBox));

        // Without a preview bitmap, the app-icon view keeps whatever image the layout gives it.
        if (previewBitmap != null) {
            imageView.setImageBitmap(previewBitmap);
        }
        TextView textview = (TextView) dialog.findViewById(R.id.tv_description);
        textview.setText(getString(R.string.shortcut_change_finish_desc));
        ((Button) dialog.findViewById(R.id.btn_finish)).setText(getString(R.string.common_ok));
        dialog.findViewById(R.id.btn_finish).setOnClickListener(new DismissClickListener(this));
        // GONE removes the continue button from the layout, so OK is the only button left.
        dialog.findViewById(R.id.btn_continue).setVisibility(View.GONE);
        return dialog;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
