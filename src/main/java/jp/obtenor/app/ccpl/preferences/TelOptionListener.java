/*
 * Opens the contact picker in "tel" mode with its own title and fractional position, with the
 * result going to the activity's iconPickerListener, then closes the option dialog.
 */
package jp.obtenor.app.ccpl.preferences;

import android.view.View;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.ContactPickerDialogFragment;

class TelOptionListener
  implements View.OnClickListener
{
  final ShortcutSelectDialog dialog;
  
  TelOptionListener(ShortcutSelectDialog paramdialog)
  {
    this.dialog = paramdialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Same call as the contact and mail options, differing only in title, mode text and the first
    // fraction.
    ContactPickerDialogFragment.showContactPicker(dialog.getActivity(), dialog.getString(R.string.shortcut_tel_title), "tel", 0.4F, 0.55F, dialog.activity.iconPickerListener);
    dialog.dismiss();
  }
}
