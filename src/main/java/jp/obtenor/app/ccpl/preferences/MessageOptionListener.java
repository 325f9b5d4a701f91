/*
 * Opens the app picker with the activity's known shortcut activity list at fixed fractions, then
 * closes the option dialog.
 */
package jp.obtenor.app.ccpl.preferences;

import android.view.View;

class MessageOptionListener
  implements View.OnClickListener
{
  final ShortcutSelectDialog dialog;
  
  MessageOptionListener(ShortcutSelectDialog paramdialog)
  {
    this.dialog = paramdialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    dialog.activity.showAppPicker(dialog.activity.knownShortcutActivities, 0.95F, 0.55F);
    dialog.dismiss();
  }
}
