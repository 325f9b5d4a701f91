package jp.obtenor.app.ccpl.preferences;

import jp.obtenor.app.widgets.ShortcutData;

/**
 * One gesture row: its id, label, icon resource, and the action assigned to it. The action is null
 * when unset.
 */
class GestureSetting
{
  final GesturePrefActivity activity;
  ShortcutData action;
  int gestureId;
  int iconRes;
  String label;
  
  GestureSetting(GesturePrefActivity paramGesturePrefActivity, int paramInt1, String paramString, int paramInt2, ShortcutData paramAppAction)
  {
    activity = paramGesturePrefActivity;
    gestureId = paramInt1;
    label = paramString;
    iconRes = paramInt2;
    action = paramAppAction;
  }
}
