/*
 * Handles a tap in a list of resolved activities for an action. It launches the chosen activity,
 * records its intent under the action's key in ThemerPrefs, and closes the shared dialog held in
 * IntentUtil.currentDialog.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class GalleryItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ActionEntry actionEntry;
  final Context context;
  final List resolveInfos;

  GalleryItemClickListener(List resolveInfos, ActionEntry actionEntry, Context context)
  {
    this.resolveInfos = resolveInfos;
    this.actionEntry = actionEntry;
    this.context = context;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    try
    {
      // The position indexes resolveInfos directly, so the adapter must show them in the same
      // order.
      Intent intent = IntentUtil.buildLaunchIntent(((ResolveInfo)this.resolveInfos.get(position)).activityInfo);
      // Only for the gallery action, this one component is swapped for another activity in the
      // same package before launch.
      if ((this.actionEntry.key.equals("ccpl_action_gallery")) && (intent.getComponent().getPackageName().equals("com.htc.album")) && (intent.getComponent().getClassName().equals("com.htc.album.picker.PickerFolderActivity")))
        intent.setClassName("com.htc.album", "com.htc.album.AlbumMain.ActivityMainDropList");
      this.context.startActivity(intent);
      ThemerPrefs.putIntentUri(this.actionEntry.key, intent);
    }
    catch (Exception e)
    {
      // Any failure while building or starting the intent clears the stored intent for this key.
      ThemerPrefs.putIntentUri(this.actionEntry.key, (Intent)null);
    }
    // This runs after both success and failure. Clearing the static reference keeps the closed
    // dialog from being dismissed again.
    if (IntentUtil.currentDialog != null)
    {
      IntentUtil.currentDialog.dismiss();
      IntentUtil.currentDialog = null;
    }
  }
}
