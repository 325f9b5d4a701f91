/*
 * Shows the shortcut type menu for the selected gesture. Each of the seven options gets its own
 * listener, which opens the next picker through the activity and then dismisses this dialog.
 */
package jp.obtenor.app.ccpl.preferences;

import android.app.Dialog;
import android.os.Bundle;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.dialog.BaseDialogFragment;

class ShortcutSelectDialog extends BaseDialogFragment
{
  /**
   * Listeners reach the activity's pickers, activity lists and iconPickerListener through this
   * field.
   */
  final GesturePrefActivity activity;
  
  ShortcutSelectDialog(GesturePrefActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setContentView(R.layout.dialog_select_shortcut);
    // Contact, tel and mail open the contact picker; message, map and others open the app picker;
    // bookmark starts the browser shortcut flow.
    dialog.findViewById(R.id.contact).setOnClickListener(new ContactOptionListener(this));
    dialog.findViewById(R.id.tel).setOnClickListener(new TelOptionListener(this));
    dialog.findViewById(R.id.mail).setOnClickListener(new MailOptionListener(this));
    dialog.findViewById(R.id.message).setOnClickListener(new MessageOptionListener(this));
    dialog.findViewById(R.id.bookmark).setOnClickListener(new BookmarkOptionListener(this));
    dialog.findViewById(R.id.map).setOnClickListener(new MapOptionListener(this));
    dialog.findViewById(R.id.others).setOnClickListener(new OthersOptionListener(this));
    return dialog;
  }
}
