/*
 * Launches the tapped resolved app through the launch intent for its package name, started as a
 * new task. The intent is recorded under the action key in ThemerPrefs, and the shared dialog is
 * closed.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import jp.obtenor.app.ccpl.log.DebugLog;

final class ResolveItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ActionEntry actionEntry;
  final ArrayList resolveInfos;
  final Context context;

  ResolveItemClickListener(Context context, ArrayList resolveInfos, ActionEntry actionEntry)
  {
    this.context = context;
    this.resolveInfos = resolveInfos;
    this.actionEntry = actionEntry;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    DebugLog.log("IntentUtil", "position=" + position);
    try
    {
      // The position indexes resolveInfos directly, and only the entry's package name is passed on
      // to build the intent.
      Intent intent = IntentUtil.getLaunchIntent(this.context, ((ResolveInfo) this.resolveInfos.get(position)).activityInfo.packageName);
      DebugLog.log("IntentUtil", "tryLaunchFromAndroidStringMatch: position=" + position + "packageName=" + ((ResolveInfo) this.resolveInfos.get(position)).activityInfo.packageName);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.context.startActivity(intent);
      ThemerPrefs.putIntentUri(this.actionEntry.key, intent);
    }
    catch (Exception e)
    {
      // Any failure stores null for the key. The dialog below is closed either way.
      ThemerPrefs.putIntentUri(this.actionEntry.key, (Intent)null);
    }
    if (IntentUtil.currentDialog != null)
    {
      IntentUtil.currentDialog.dismiss();
      IntentUtil.currentDialog = null;
    }
  }
}
