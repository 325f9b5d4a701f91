/*
 * Applies a theme from the exported zip picked in the debug dialog. It unzips the file into a
 * fresh theme-cache folder named after the zip, applies it with BackupManager.applyFromExported,
 * and finishes the activity.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.DialogInterface;

import java.io.File;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.ccpl.backup.BackupManager;
import jp.obtenor.app.ccpl.backup.ZipUtil;
import jp.obtenor.app.ccpl.store.StoragePaths;

class ThemeZipSelectListener implements DialogInterface.OnClickListener {
	final DebugMenuItemListener menuListener;
	final String[] zipNames;
	ThemeZipSelectListener(final DebugMenuItemListener menuListener, 
			final String[] zipNames) {
		this.menuListener = menuListener;
		this.zipNames = zipNames;
	}
	@Override
	public void onClick(DialogInterface dialog, int item) {
		String head = zipNames[item];
		// The folder name drops .zip, so green.zip becomes green; replace removes every
		// occurrence, not only the suffix.
		String theme = head.replace(".zip", "");
		File source = new File(StoragePaths.getExportedZipDir() + "/" + head);
		File target = new File(StoragePaths.getThemeCacheDir() + "/" + theme);
		
    	// Deleting first keeps files from an earlier unzip from mixing with the new ones.
    	if (target.exists()) {//recursively delete everything in there first
    		FileUtils.deleteRecursive(target);
    	}
    	
    	target.mkdirs();
    	
    	ZipUtil.unzipFile(target.getAbsolutePath(), head, StoragePaths.getExportedZipDir());
    	
    	//now apply the zip
        BackupManager.applyFromExported(menuListener.menu.activity, theme);
    	menuListener.menu.activity.finish();
	}
}
