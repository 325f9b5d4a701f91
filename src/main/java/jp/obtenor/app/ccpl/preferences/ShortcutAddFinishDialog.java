/*
 * Confirms that a gesture shortcut was set, showing the gesture's icon and, when given, the
 * shortcut's app icon. onCreateDialog fills the layout, hides the continue button, uses the finish
 * button only to close the dialog, and wires a "don't show again" checkbox. The checkbox saves its
 * state through NotAgainCheckListener, and tapping its label text toggles the box.
 */
package jp.obtenor.app.ccpl.preferences;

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

class ShortcutAddFinishDialog extends BaseDialogFragment
{
  final GesturePrefActivity activity;
  final Bitmap appIcon;
  /**
   * Shown in the setup icon view; the gesture's own icon.
   */
  final Bitmap setupIcon;
  
  ShortcutAddFinishDialog(GesturePrefActivity activity, Bitmap setupIcon, Bitmap appIcon)
  {
    this.activity = activity;
    this.setupIcon = setupIcon;
    this.appIcon = appIcon;
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setContentView(R.layout.dialog_shortcut_add_finish2);
    CheckBox dontShowCheck = (CheckBox)dialog.findViewById(R.id.cb_not_again);
    // The box and its text share one CheckBox, so both paths save through the same change
    // listener.
    dontShowCheck.setOnCheckedChangeListener(new NotAgainCheckListener(this, dontShowCheck));
    dialog.findViewById(R.id.tv_not_again).setOnClickListener(new NotAgainTextClickListener(this, dontShowCheck));
    ((TextView)dialog.findViewById(R.id.tv_description)).setText(R.string.gesture_setting_complete_text);
    // The link image is made invisible but still takes space; with no app icon it is removed from
    // the layout below.
    dialog.findViewById(R.id.iv_link).setVisibility(View.INVISIBLE);
    ((ImageView)dialog.findViewById(R.id.iv_setup_icon)).setImageBitmap(setupIcon);
    ImageView appIconView = (ImageView)dialog.findViewById(R.id.iv_app_icon);
    // Without an app icon both the app icon view and the link view are GONE, so only the setup
    // icon remains.
    if (appIcon == null)
    {
      appIconView.setVisibility(View.GONE);
      dialog.findViewById(R.id.iv_link).setVisibility(View.GONE);
    }
    else
    {
      appIconView.setImageBitmap(appIcon);
    }
    ((Button)dialog.findViewById(R.id.btn_finish)).setText(getString(R.string.common_ok));
    dialog.findViewById(R.id.btn_finish).setOnClickListener(new FinishClickListener(this));
    // Only the finish button is offered.
    dialog.findViewById(R.id.btn_continue).setVisibility(View.GONE);
    return dialog;
  }
}
