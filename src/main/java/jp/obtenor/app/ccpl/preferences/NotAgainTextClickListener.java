/*
 * Lets a tap on the "don't show again" text toggle its checkbox.
 */
package jp.obtenor.app.ccpl.preferences;

import android.view.View;
import android.widget.CheckBox;

class NotAgainTextClickListener
  implements View.OnClickListener
{
  final ShortcutAddFinishDialog dialog;
  final CheckBox checkBox;
  
  NotAgainTextClickListener(ShortcutAddFinishDialog dialog, CheckBox checkBox)
  {
    this.dialog = dialog;
    this.checkBox = checkBox;
  }
  
  @Override
  public void onClick(View v)
  {
    // Changing the state fires the checkbox's change listener, so the preference is saved just as
    // when the box itself is tapped.
    checkBox.setChecked(!checkBox.isChecked());
  }
}
