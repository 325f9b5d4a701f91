/*
 * Builds the list of launchable apps shown in a picker and marks the ones whose package is in the
 * saved badge-enabled list. loadInBackground calls loadActivities, which first stores the
 * PackageManager, then gets the activities from queryLaunchers, then wraps each in an AppEntry. On
 * API 18 and above the list comes from IntentUtil; below that it is assembled from three intent
 * queries and sorted by label.
 */
package jp.obtenor.app.ccpl.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obtenor.app.widgets.IntentUtil;
import jp.obtenor.app.widgets.ThemerPrefs;

public class ActivityListLoader
  extends jp.obtenor.app.ccpl.store.CachedLoader
{
  /**
   * Assigned at the start of loadActivities; queryLaunchers and its helpers read it, so they must
   * not run before that call.
   */
  private PackageManager packageManager;
  
  public ActivityListLoader(Context paramContext)
  {
    super(paramContext);
  }
  
  public ArrayList<AppEntry> loadActivities()
  {
    // One AppEntry per resolved activity, in the order queryLaunchers returned them.
    ArrayList<AppEntry> localOb;
    List<ResolveInfo> activities;
    packageManager = getContext().getPackageManager();
    localOb = new ArrayList<AppEntry>();
    // When this is null no entry is selected; otherwise an entry is selected if its package name
    // appears in the list.
    ArrayList<String> enabledPackages = ThemerPrefs.getBadgeEnabledApps();
    int i = 0;
    activities = queryLaunchers();
    for (ResolveInfo activity : activities) {
      AppEntry entry = new AppEntry();
      // position is the entry's index in the returned list, so the first activity gets 0 and the
      // third gets 2.
      entry.position = i;
      entry.resolveInfo = activity;
      entry.selected = false;
      if (enabledPackages != null) {
        if (enabledPackages.contains(activity.activityInfo.packageName)) {
          entry.selected = true;
        }
      }
      localOb.add(entry);
      i++;
    }
    return localOb;
  }

  private List<ResolveInfo> queryLaunchers() {
    List<ResolveInfo> activities;
    int apiLevel = Build.VERSION.SDK_INT;
    // JELLY_BEAN_MR2 is API 18; devices on that level or higher skip the manual queries and the
    // sort below.
    if (apiLevel >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        activities = IntentUtil.getSortedLauncherApps(getContext());
    }
    else {
        activities = new ArrayList<ResolveInfo>();
        List<ResolveInfo> label;
        // Each query result is appended only when non-empty, in this order: two fixed packages,
        // then the messaging handlers.
        label = queryPackageActivities("com.google.android.gm");
        if (!label.isEmpty())
            activities.addAll(label);
        label = queryPackageActivities("com.google.android.talk");
        if (!label.isEmpty())
            activities.addAll(label);
        label = queryMmsActivities();
        if (!label.isEmpty())
            activities.addAll(label);
        // Sorts by case-insensitive label using the same PackageManager, so the order does not
        // depend on query order.
        Collections.sort(activities, new ResolveInfoLabelComparator(packageManager));
    }
    return activities;
  }
  
  private List<ResolveInfo> queryMmsActivities() {
    // Matches activities that can view the mms-sms MIME type with an sms_body extra, with no
    // package restriction.
    Intent mmsIntent = new Intent(Intent.ACTION_VIEW).putExtra("sms_body", "The SMS text").setType("vnd.android-dir/mms-sms");
    return packageManager.queryIntentActivities(mmsIntent, 0);
  }
  
  private List<ResolveInfo> queryPackageActivities(String paramString) {
    // Restricting a MAIN/LAUNCHER intent to one package returns that package's launcher
    // activities, or an empty list if it has none or is not installed.
    Intent intent = new Intent(Intent.ACTION_MAIN, null);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    intent.setPackage(paramString);
    return packageManager.queryIntentActivities(intent, 0);
  }
  
  @Override
  public Object loadInBackground()
  {
    return loadActivities();
  }
  
  @Override
  protected void onReset()
  {
    super.onReset();
  }
}
