package jp.obtenor.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import jp.obtenor.app.ccpl.store.StoragePaths;

/** G1: a theme app installed on the device (with its folder and preview) is listed as an installed theme. */
@RunWith(RobolectricTestRunner.class)
public class InstalledThemeAppsTest {

	private void installThemeApp(String pkg) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		pm.installPackage(info);
		ComponentName viewer = new ComponentName(pkg, pkg + ".ThemeActivity");
		pm.addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter("jp.obtenor.app.ccpltheme.VIEW");
		filter.addCategory("jp.obtenor.app.ccpl");
		pm.addIntentFilterForActivity(viewer, filter);
	}

	private void themeFolder(String pkg, long id) throws Exception {
		new File(StoragePaths.getIndividualThemeDir(), pkg + "_" + id).mkdirs();
		File preview = new File(StoragePaths.getThemeCacheDir() + "/" + id + "/previews/theme/preview0.jpg");
		preview.getParentFile().mkdirs();
		preview.createNewFile();
	}

	@Test
	public void onlyInstalledThemeAppsWithTheirFilesAreListed() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		StoragePaths.initFolders(context);
		installThemeApp("com.example.theme.sky");
		themeFolder("com.example.theme.sky", 77);
		themeFolder("com.example.theme.gone", 78);
		installThemeApp("com.example.theme.nopreview");
		new File(StoragePaths.getIndividualThemeDir(), "com.example.theme.nopreview_79").mkdirs();

		assertEquals(Arrays.asList(77L), ThemeLister.getInstalledThemeIds(context));
	}
}
