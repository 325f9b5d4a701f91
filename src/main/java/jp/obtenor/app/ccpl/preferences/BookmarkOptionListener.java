/*
 * Opens the browser bookmark shortcut flow through the activity and then closes the option dialog.
 */
package jp.obtenor.app.ccpl.preferences;

import android.view.View;

class BookmarkOptionListener
  implements View.OnClickListener
{
  final ShortcutSelectDialog dialog;
  
  BookmarkOptionListener(ShortcutSelectDialog paramdialog)
  {
    this.dialog = paramdialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    dialog.activity.startChromeShortcutOrFallback();
    dialog.dismiss();
  }
}
