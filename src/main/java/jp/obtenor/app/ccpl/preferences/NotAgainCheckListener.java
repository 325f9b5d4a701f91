/*
 * Stores the "don't show again" choice of ShortcutAddFinishDialog as soon as its checkbox changes.
 */
package jp.obtenor.app.ccpl.preferences;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import jp.obtenor.app.widgets.ThemerPrefs;

class NotAgainCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final ShortcutAddFinishDialog dialog;
  final CheckBox checkBox;
  
  NotAgainCheckListener(ShortcutAddFinishDialog dialog, CheckBox checkBox)
  {
    this.dialog = dialog;
    this.checkBox = checkBox;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // The saved flag is the inverse of the checkbox: checked stores false, so the popup is no
    // longer allowed.
    ThemerPrefs.setGestureSettingPopupAllowed(!checkBox.isChecked());
  }
}
