/*
 * Handles a tap in a list of resolved apps followed by extra apps. The chosen package's launch
 * intent is started as a new task and saved under the action's key in ThemerPrefs, and then the
 * shared dialog is closed.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class ListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final Context context;
  final ArrayList resolveInfos;
  final ActionEntry actionEntry;
  final ArrayList extraApps;
  final String[] labels;

  ListItemClickListener(String[] labels, Context context, ArrayList resolveInfos, ActionEntry actionEntry, ArrayList extraApps)
  {
    this.labels = labels;
    this.context = context;
    this.resolveInfos = resolveInfos;
    this.actionEntry = actionEntry;
    this.extraApps = extraApps;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Positions below labels.length index resolveInfos. Later positions index extraApps, whose
    // entries are string arrays holding the package at index 1; for example, with 5 labels,
    // position 6 picks extraApps entry 1.
    if (position < this.labels.length)
      try
      {
        Intent intent = IntentUtil.getLaunchIntent(this.context, ((ResolveInfo)this.resolveInfos.get(position)).activityInfo.packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
        ThemerPrefs.putIntentUri(this.actionEntry.key, intent);
      }
      catch (Exception e)
      {
        // A failed resolved-app launch clears the stored intent. A failed extra-app launch below
        // is only logged and leaves the stored intent unchanged.
        ThemerPrefs.putIntentUri(this.actionEntry.key, (Intent)null);
      }
    else
    {
      int index = position - this.labels.length;
      try
      {
        Intent intent = IntentUtil.getLaunchIntent(this.context, ((String[])this.extraApps.get(index))[1]);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
        ThemerPrefs.putIntentUri(this.actionEntry.key, intent);
      }
      catch (Exception e)
      {
        Log.e("IntentUtil", "tryLaunchFromList error", e);
      }
    }
    // This runs for both branches and for failures. Clearing the static reference keeps the closed
    // dialog from being dismissed again.
    if (IntentUtil.currentDialog != null)
    {
      IntentUtil.currentDialog.dismiss();
      IntentUtil.currentDialog = null;
    }
  }
}
