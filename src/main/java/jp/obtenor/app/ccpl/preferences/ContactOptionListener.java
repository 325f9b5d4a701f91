/*
 * Opens the contact picker in "contact" mode with its own title and fractional position, with the
 * result going to the activity's iconPickerListener, then closes the option dialog.
 */
package jp.obtenor.app.ccpl.preferences;

import android.view.View;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.ContactPickerDialogFragment;

class ContactOptionListener
  implements View.OnClickListener
{
  final ShortcutSelectDialog dialog;
  
  ContactOptionListener(ShortcutSelectDialog paramdialog)
  {
    this.dialog = paramdialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The title comes from this dialog's resources; the two fractions are passed through
    // unchanged, and the mail and tel options pass different values.
    ContactPickerDialogFragment.showContactPicker(dialog.getActivity(), dialog.getString(R.string.shortcut_contact_title), "contact", 0.15F, 0.55F, dialog.activity.iconPickerListener);
    dialog.dismiss();
  }
}
