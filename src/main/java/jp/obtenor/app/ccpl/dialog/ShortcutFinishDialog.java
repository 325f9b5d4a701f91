/*
 * Confirms that a shortcut was changed, showing the owning SetupIconDialog's setup icon next to
 * the given app bitmap. Changes to the checkbox go to NotAgainCheckListener, which writes
 * ThemerPrefs, and its label gets a CheckBoxToggleListener. Only the finish button is active; it
 * dismisses the dialog, and the continue button is hidden. When the view is destroyed, a hosting
 * Launcher gets onResume.
 */
package jp.obtenor.app.ccpl.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import jp.obtenor.app.widgets.Launcher;
import jp.obtenor.app.widgets.R;

/**
 * ショートカット変更完了のダイアログ.
 */
class ShortcutFinishDialog extends BaseDialogFragment {
    final SetupIconDialog dialog;
    final Bitmap bitmap;

    /**
     * Both values come only through this constructor, not through fragment arguments, so only this
     * instance holds them.
     */
    ShortcutFinishDialog(SetupIconDialog dialog, Bitmap bitmap) {
        this.dialog = dialog;
        this.bitmap = bitmap;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This local dialog shadows the field; this.dialog is the owning SetupIconDialog.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(R.layout.dialog_shortcut_add_finish2);

        ImageView setupIcon = (ImageView) dialog.findViewById(R.id.iv_setup_icon);
        setupIcon.setImageDrawable(this.dialog.setupIconView.getDrawable());

        ImageView appIcon = (ImageView) dialog.findViewById(R.id.iv_app_icon);
        CheckBox notAgainBox = (CheckBox) dialog.findViewById(R.id.cb_not_again);
        notAgainBox.setOnCheckedChangeListener(new NotAgainCheckListener(this, notAgainBox));

        dialog.findViewById(R.id.tv_not_again).setOnClickListener(new CheckBoxToggleListener(this, notAgainBox));

        // Without a bitmap, the app icon view keeps whatever the layout gives it.
        if (bitmap != null) {
            appIcon.setImageBitmap(bitmap);
        }

        TextView descView = (TextView) dialog.findViewById(R.id.tv_description);
        descView.setText(getString(R.string.shortcut_change_finish_desc));

        Button okButton = (Button) dialog.findViewById(R.id.btn_finish);
        okButton.setText(getString(R.string.common_ok));
        dialog.findViewById(R.id.btn_finish).setOnClickListener(new DismissClickListener(this));
        dialog.findViewById(R.id.btn_continue).setVisibility(View.GONE);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        // Runs before super, so a hosting Launcher refreshes as the view goes away, however the
        // dialog was closed.
        if (getActivity() instanceof Launcher) {
            ((Launcher) getActivity()).onResume();
        }
        super.onDestroyView();
    }
}
