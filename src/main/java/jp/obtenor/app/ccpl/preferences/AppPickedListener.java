/*
 * Opens the chosen app's shortcut-creation activity when an app is picked from the shortcut
 * picker.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import jp.obtenor.app.ccpl.dialog.ShortcutSelectListener;

class AppPickedListener
  implements ShortcutSelectListener
{
  final GesturePrefActivity activity;
  
  AppPickedListener(GesturePrefActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onShortcutSelected(ResolveInfo info)
  {
    Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
    // Targets the exact picked activity by package and class name, not by intent resolution.
    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    // The created shortcut comes back to GesturePrefActivity under request code 1988.
    activity.startActivityForResult(intent, 1988);
  }
}
