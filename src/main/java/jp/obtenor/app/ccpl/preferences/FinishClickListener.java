/*
 * Closes the shortcut-added confirmation dialog when its finish button is clicked.
 */
package jp.obtenor.app.ccpl.preferences;

import android.view.View;

class FinishClickListener
  implements View.OnClickListener
{
  final ShortcutAddFinishDialog dialog;
  
  FinishClickListener(ShortcutAddFinishDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View v)
  {
    dialog.dismiss();
  }
}
