/*
 * Holds one gesture's id, label, icon resource and assigned shortcut, with a reference to the
 * owning activity.
 */
package jp.obtenor.app.ccpl.preferences;

import jp.obtenor.app.widgets.ShortcutData;

class GestureSetting
{
  final GesturePrefActivity activity;
  /**
   * Null means no action is assigned; the adapter then shows the not-set text.
   */
  ShortcutData action;
  int gestureId;
  int iconRes;
  String label;
  
  GestureSetting(GesturePrefActivity prefActivity, int gesture, String labelText, int iconResId, ShortcutData shortcut)
  {
    activity = prefActivity;
    gestureId = gesture;
    label = labelText;
    iconRes = iconResId;
    action = shortcut;
  }
}
