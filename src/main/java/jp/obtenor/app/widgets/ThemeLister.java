/*
 * Lists the ids of themes that are installed and ready to show. A theme counts only if three
 * things hold: a file in the individual theme directory names its package, an activity with the
 * theme view action and category is installed for that package, and a preview image exists in the
 * theme cache.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;

public class ThemeLister {
  private static final String TAG = ThemeLister.class.getSimpleName();

  /**
   * Returns an empty list when the directory is missing or holds no matching files. The ids follow
   * the order of the package query results.
   */
  public static ArrayList<Long> getInstalledThemeIds(Context context) {
    ArrayList<Long> themeIds = new ArrayList<Long>();
    HashMap<String, String> map = new HashMap<String, String>();
    File themeDir = new File(StoragePaths.getIndividualThemeDir());
    if (themeDir.exists()) {
      File[] files = themeDir.listFiles();
      if (files != null) {
        for (int i = 0; i < files.length; i++) {
          // A file name is split at its last "_": the first part is matched against installed package
          // names, and the second is the folder used as the theme id. Example:
          // "com.example.theme_123" maps "com.example.theme" to "123".
          String name = files[i].getName();
          int sep = name.lastIndexOf('_');
          if (sep < 0)
            continue;
          // If two files name the same package, the one listed later wins.
          map.put(name.substring(0, sep), name.substring(sep + 1));
        }
      }
    }
    if (!map.isEmpty()) {
      Intent intent = new Intent("jp.obtenor.app.ccpltheme.VIEW");
      intent.addCategory("jp.obtenor.app.ccpl");
      PackageManager packageManager = context.getPackageManager();
      // Only packages with an activity for this action and category count as installed themes.
      List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
      if (resolveInfos != null) {
        ResolveInfo resolveInfo;
        for (Iterator<ResolveInfo> iterator = resolveInfos.iterator(); iterator.hasNext(); ) {
          resolveInfo = iterator.next();
          DebugLog.log(TAG, "pkg=" + resolveInfo.activityInfo.packageName + "; activity=" + resolveInfo.activityInfo.name);

          String folder = "";
          if (map != null)
            folder = map.get(resolveInfo.activityInfo.packageName);
          if (folder == null || folder.isEmpty())
            continue;
          // For example, folder "123" needs <theme cache dir>/123/previews/theme/preview0.jpg.
          String previewPath = StoragePaths.getThemeCacheDir() + "/" + folder + "/previews/theme/preview0.jpg";
          File previewFile = new File(previewPath);
          if (!previewFile.exists()) {
            continue;
          }
          // The folder name is parsed as a long to form the id.
          themeIds.add(Long.valueOf(folder));
        }
      }
    }
    return themeIds;
  }

}
