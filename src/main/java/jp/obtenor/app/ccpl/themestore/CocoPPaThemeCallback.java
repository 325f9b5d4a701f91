/*
 * Turns the server's home-screen detail response into a CocoPPaHs model and opens
 * ApplyCocoPPaThemeActivity with that model serialized as JSON. Icons are laid out four per row.
 * Each icon gets the package name of an installed app whose tag matches one of the icon's app
 * tags. On failure the progress dialog closes and a connection error is shown instead.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaHs;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaHsDetail;

import org.json.JSONObject;

class CocoPPaThemeCallback implements ApiCallback {
  final ThemeStoreActivity activity;
  
  CocoPPaThemeCallback(ThemeStoreActivity activity) {
    this.activity = activity;
  }
  
  public void onComplete(Object result) {
    try {
      // Dismissed first so the dialog closes even when the parsing below throws.
      this.activity.progressDialog.dismiss();
      // The "result" member is read as a string and then parsed a second time with Gson into
      // CocoPPaHsDetail.
      Object detail = new JSONObject((String)result).getString("result");
      detail = new Gson().fromJson((String)detail, CocoPPaHsDetail.class);
      CocoPPaHs hs = new CocoPPaHs();
      hs.hsId = ((CocoPPaHsDetail)detail).id;
      hs.homeScreenImage = ((CocoPPaHsDetail)detail).image;
      hs.wallpaperImage = ((CocoPPaHsDetail)detail).usedWp.imageFull;

      hs.icons = new CocoPPaHs.Icon[((CocoPPaHsDetail)detail).usedIcons.size()];
      ArrayList<AppEntry> appList = ((LauncherApplication)this.activity.getApplication()).getAppsCache().getAllApps();

      String asset = "";
      for (int i = 0; i < hs.icons.length; i++) {
            hs.icons[i] = new CocoPPaHs.Icon();
            // The grid is filled row by row, four icons wide; for example, icon index 5 gets x =
            // 1, y = 1.
            hs.icons[i].x = (i % 4);
            hs.icons[i].y = (i / 4);
            hs.icons[i].iconImage = ((CocoPPaHsDetail)detail).usedIcons.get(i).imageFull;
          if (((CocoPPaHsDetail)detail).usedIcons.get(i).appTag != null && appList != null) {
                  Iterator iterator = ((CocoPPaHsDetail)detail).usedIcons.get(i).appTag.entrySet().iterator();
                  while (iterator.hasNext()) {
                          Map.Entry entry = (Map.Entry)iterator.next();
                          // Reset for each tag so a tag with no match does not reuse the previous
                          // tag's package; when several tags match, the last match wins.
                          asset = "";
                        for (int j = 0; j < appList.size(); j++) {
                                AppEntry appEntry = appList.get(j);
                                DebugLog.log("apptag", (String)entry.getValue() + ":" + (String)appEntry.getAppTag());
                                // Only the app's tag is lowercased, so a tag value containing
                                // uppercase letters never matches.
                                if (((String)appEntry.getAppTag()).toLowerCase().equals(entry.getValue())) {
                                        asset = appEntry.getPackageName();
                                        break;
                                }
                        }

                        if (!(TextUtils.isEmpty(asset)))
                                hs.icons[i].packageName = asset;
                  }
          }
      }

      String json = new Gson().toJson(hs);
      Intent i = new Intent(this.activity, ApplyCocoPPaThemeActivity.class);
      i.putExtra("key_cocoppa_theme_json", json);
      i.putExtra("key_from_ccpl", true);
      this.activity.startActivity(i);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void onFailure(int code) {
    this.activity.progressDialog.dismiss();
    this.activity.showConnectionError(Integer.valueOf(2));
  }
}
