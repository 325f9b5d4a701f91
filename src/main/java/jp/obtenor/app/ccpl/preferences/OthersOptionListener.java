/*
 * Opens the app picker with the activity's other shortcut activity list at fixed fractions, then
 * closes the option dialog.
 */
package jp.obtenor.app.ccpl.preferences;

import android.view.View;

class OthersOptionListener
  implements View.OnClickListener
{
  final ShortcutSelectDialog dialog;
  
  OthersOptionListener(ShortcutSelectDialog paramdialog)
  {
    this.dialog = paramdialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    dialog.activity.showAppPicker(dialog.activity.otherShortcutActivities, 0.7F, 0.75F);
    dialog.dismiss();
  }
}
