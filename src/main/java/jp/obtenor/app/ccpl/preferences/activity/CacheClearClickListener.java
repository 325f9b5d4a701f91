/*
 * Clears several caches when tapped and records launchable apps, then shows a CacheClearDialog. It
 * first empties the icon image cache folder and saves, through ThemerPrefs.setUpdateApps, the
 * package name of each launchable activity. It then deletes every theme cache folder except the
 * current theme's and drops the image loader's memory cache.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;

class CacheClearClickListener implements View.OnClickListener {

	final HelpActivity activity;
	
	CacheClearClickListener(HelpActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
        //キャッシュクリア
        if(FileUtils.exists(StoragePaths.getIconImageCacheDir())) {
        	// The folder is recreated right after deletion, so after a click it exists again,
        	// empty.
        	FileUtils.delete(StoragePaths.getIconImageCacheDir());
        	FileUtils.mkdirs(StoragePaths.getIconImageCacheDir());
        }

        // アプリのアップデート
		PackageManager pm = activity.getPackageManager();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);


		// Each launchable activity yields one entry, so a package with two launcher activities is
		// added twice.
		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);

		List<String> updateApps = new ArrayList<String>();
		for (int i = 0; i < apps.size(); i++) {
			updateApps.add(apps.get(i).activityInfo.packageName);
		}
		ThemerPrefs.setUpdateApps(updateApps);
		
		//キャッシュクリア
        String root = Environment.getExternalStorageDirectory() + "/United/CCPL/ThemeCache/";
		File dir = new File(root);
		
		// listFiles returns null when the folder is missing, and then the loop is skipped.
		File[] lstFile = dir.listFiles();

		if (lstFile != null) {
			for (int i=0; i < lstFile.length; i++) {
				File f = lstFile[i];
				long delete;
				try {
					DebugLog.log("filename", f.getName());
					// Folder names are parsed as theme ids. With current theme 12, folder 7 is
					// deleted and folder 12 is kept. A non-numeric name throws a
					// NumberFormatException, which the catch below logs, and that entry is kept.
					delete = Long.valueOf(f.getName());
					if(delete != Long.valueOf(ThemerPrefs.getCurrentTheme())) {
						activity.deleteRecursively(f);				
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		ImageLoader.getInstance().clearMemoryCache();

		System.gc();
		
		// The dialog receives this listener rather than the activity.
		CacheClearDialog f = new CacheClearDialog(this);
		f.show(activity.getFragmentManager(), "dialog");
		
	}

}
