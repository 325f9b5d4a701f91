/*
 * Opens the app picker with the activity's map activity list at fixed fractions, then closes the
 * option dialog.
 */
package jp.obtenor.app.ccpl.preferences;

import android.view.View;

class MapOptionListener
  implements View.OnClickListener
{
  final ShortcutSelectDialog dialog;
  
  MapOptionListener(ShortcutSelectDialog paramdialog)
  {
    this.dialog = paramdialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    dialog.activity.showAppPicker(dialog.activity.mapActivities, 0.4F, 0.8F);
    dialog.dismiss();
  }
}
