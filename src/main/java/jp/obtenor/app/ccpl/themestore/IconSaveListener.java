/*
 * Receives the downloaded icon image and writes it as a PNG to filePath. It then either opens the
 * icon-link screen or applies the icon directly and shows the finish dialog. The progress dialog
 * passed in is closed on every path. Failed loads also reach onLoadingComplete, with a null
 * bitmap.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileOutputStream;
import java.io.IOException;

import jp.obtenor.app.ccpl.backup.BackupManager;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.menu.iconmenu.IconLinkActivity;
import jp.obtenor.app.ccpl.store.BitmapUtils;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class IconSaveListener extends SimpleImageLoadingListener {
  final ThemeStoreActivity store;
  final String filePath;
  final ProgressDialog progress;
  final long iconId;
  final boolean linkIcon;

  IconSaveListener(ThemeStoreActivity store, String filePath, ProgressDialog progress, long iconId, boolean linkIcon) {
    this.store = store;
    this.filePath = filePath;
    this.progress = progress;
    this.iconId = iconId;
    this.linkIcon = linkIcon;
  }
  
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    if (loadedImage != null) {
      // The bitmap is converted to icon form before saving, so the stored file holds the processed
      // image, not the raw download.
      Bitmap tmpBitmap = BitmapUtils.toIconBitmap(loadedImage);      
      try {
        FileOutputStream out = new FileOutputStream(this.filePath);
        tmpBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        if (this.progress.isShowing()) {
          this.progress.dismiss();
        }
        ThemeConfigMeta.AppIcon appIcon = new ThemeConfigMeta.AppIcon();
        // The asset name is the icon id plus ".png"; for example, iconId 42 gives "42.png".
        appIcon.asset = (this.iconId + ".png");
        if (this.linkIcon) {
          Intent intent = IconLinkActivity.createCocoppaIconIntent(this.store, appIcon, this.iconId);
          // The link screen's result returns to the store activity under request code 1011.
          this.store.startActivityForResult(intent, 1011);
        } else {
          // The direct path uses a generic action component with empty activity and package names
          // and applies the icon under the theme name "CocoPPa". The finish dialog is then built
          // with this listener, which makes its lacksData false.
          appIcon.componentName = "ccpl_action_generic";
          appIcon.activityName = "";
          appIcon.packageName = "";
          BackupManager.applyOneIcon(this.store, "CocoPPa", appIcon);
          (new ShortcutFinishDialog(this)).show(this.store.getFragmentManager(), "dialog");
          AnalyticsTracker.trackEvent(this.store, "設置完了", "CocoPPaアイコン", String.valueOf(this.iconId));
        }
      } catch (IOException e) {
        e.printStackTrace();
        if (this.progress.isShowing()) {
          this.progress.dismiss();
        }
      }
    } else if (this.progress.isShowing()) {
      this.progress.dismiss();
    }
  }

  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    onLoadingComplete(imageUri, view, null);
  }
}
