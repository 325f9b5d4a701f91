/*
 * Builds every file-system location the app uses, all under a root folder on external storage,
 * plus the private data dir. initFolders creates the tree, records dataDir and copies the bundled
 * fallback theme from assets. It must run before getDataDir returns anything but null and before
 * callers rely on the folders existing. Per-theme helpers compose paths inside the theme cache by
 * numeric theme id, and loadThemeConfig and getWallpaperPath read a theme's config through
 * BackupRestoreService.
 */
package jp.obtenor.app.ccpl.store;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Collator;
import java.util.Arrays;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.ccpl.backup.BackupRestoreService;
import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.ccpl.log.DebugLog;

public class StoragePaths {

    private static final String TAG = StoragePaths.class.getSimpleName();
    /**
     * Package-visible; only initFolders sets it, so it stays null until then.
     */
    static String dataDir;

    public static String getRootDir(){
        // Rebuilt on every call from Environment.getExternalStorageDirectory(), so every getter
        // follows that value rather than one fixed at class load.
        return Environment.getExternalStorageDirectory() + "/United/CCPL";
    }

    public static String getExportedZipDir() {
        return getRootDir() + "/Exported/zip";
    }

    public static String getThumbsDir() {
        return getRootDir() + "/Exported/thumbs";
    }

    public static String getUploadTempDir() {
        return getRootDir() + "/UploadThemeTemp";
    }

    public static String getStoreCacheDir() {
        return getRootDir() + "/StoreCache";
    }

    public static String getThemeCacheDir() {
        return getRootDir() + "/ThemeCache";
    }

    public static String getIndividualThemeDir() {
        return getRootDir() + "/IndividualTheme";
    }

    public static String getNewDownloadThemeDir() {
        return getRootDir() + "/NewDownloadIndividualTheme";
    }

    public static String getDiyIconDir() {
        return getRootDir() + "/DiyIcon";
    }

    public static String getCocoppaIconsDir() {
        return getRootDir() + "/CocoPPa/Icons";
    }

    public static String getCocoppaWallpaperDir() {
        return getRootDir() + "/CocoPPa/Wallpaper";
    }

    public static String getWidgetPreviewDir() {
        return getRootDir() + "/WidgetPreviewCache";
    }

    public static String getIconImageCacheDir() {
        return getRootDir() + "/IconImageCache";
    }

    public static String getCcplWallpaperDir() {
        // A sibling of the root folder under United, not a folder inside it.
        return Environment.getExternalStorageDirectory() +"/United/CCPL Wallpaper";
    }

    public static String getBeautyShotsDir(){
        return getRootDir() + "/BeautyShots";
    }

    public static String getStoreImageCacheDir(){
        return getRootDir() + "/StoreImageCache";
    }
    /**
     * Ends with a slash, unlike the folder getters above, so callers append a file name directly;
     * getIconsDir and getWidgetsDir follow the same form.
     */
    public static String getThemeAssetsDir(long themeId) {
        return getThemeCacheDir() + "/" + themeId + "/assets/wallpapers/";
    }

    public static String getSavedThemesDir() {
        return getRootDir() + "/SavedThemes";
    }

    public static String getMyThemesDir() {
        return getRootDir() + "/MyThemes";
    }

    public static String getTmpDir() {
        return getRootDir() + "/tmp";
    }

    public static String getTmpDownloadDir() {
        return getRootDir() + "/tmp_dl";
    }

    public static String getTmpWallpaperDir() {
        return getRootDir() + "/tmpWallpaper";
    }

    public static String getTmpWidgetDir() {
        return getRootDir() + "/tmpWidget";
    }

    public static String getPrefsDir() {
        return getRootDir() + "/prefs";
    }

    public static String getFolderIconCacheDir() {
        // Nested inside prefs; initFolders creates prefs on the line before this one.
        return getPrefsDir() + "/themerfoldericoncache";
    }

    public static String getDataDir() {
        return dataDir;
    }

    public static String getDefaultThemeCacheDir() {
        // The same paths as getThemeCacheDir() plus "/default" or "/fallback": theme-cache entries
        // with names in place of numeric ids.
        return getRootDir() + "/ThemeCache/default";
    }

    public static String getFallbackThemeCacheDir() {
        return getRootDir() + "/ThemeCache/fallback";
    }
    public static void initFolders(Context context) {
        FileUtils.makeDirs(getRootDir());
        FileUtils.makeDirs(getMyThemesDir());
        FileUtils.makeDirs(getTmpDir());
        FileUtils.makeDirs(getTmpWallpaperDir());
        FileUtils.makeDirs(getExportedZipDir());
        FileUtils.makeDirs(getThumbsDir());
        FileUtils.makeDirs(getPrefsDir());
        FileUtils.makeDirs(getFolderIconCacheDir());
        FileUtils.makeDirs(getStoreCacheDir());
        FileUtils.makeDirs(getStoreImageCacheDir());
        FileUtils.makeDirs(getUploadTempDir());
        FileUtils.makeDirs(getTmpDownloadDir());
        FileUtils.makeDirs(getThemeCacheDir());
        FileUtils.makeDirs(getIndividualThemeDir());
        FileUtils.makeDirs(getNewDownloadThemeDir());
        FileUtils.makeDirs(getCcplWallpaperDir());
        FileUtils.makeDirs(getBeautyShotsDir());
        FileUtils.makeDirs(getWidgetPreviewDir());
        FileUtils.makeDirs(getSavedThemesDir());
        FileUtils.makeDirs(getDefaultThemeCacheDir());
        FileUtils.makeDirs(getFallbackThemeCacheDir());
        FileUtils.makeDirs(getDiyIconDir());
        FileUtils.makeDirs(getIconImageCacheDir());

        // Recorded from the application info, so it points to the app's private data folder, not
        // external storage.
        dataDir = context.getApplicationInfo().dataDir;

        // Any failure while preparing the root or copying assets is logged and swallowed, so
        // initFolders does not throw from this step and a partly copied fallback folder may
        // remain.
        try {
            FileUtils.prepareDir(getRootDir());
            // the fallback theme (previews and config.json) ships in the app's assets
            copyAssets(context, "fallback", getFallbackThemeCacheDir());
        } catch (Exception e) {
            DebugLog.logError(TAG, "error", e);
        }
    }

    /**
     * Copies an asset file, or an asset folder with everything in it, to target. (A folder may list
     * its files with their paths below it.)
     */
    private static void copyAssets(Context context, String asset, String target) throws IOException {
        // AssetManager.list gives the entries of an asset folder and an empty array for a file,
        // which is how the recursion tells them apart.
        String[] names = context.getAssets().list(asset);
        for (String name : names) {
            // For example, "fallback" holding "config.json" copies "fallback/config.json" to
            // target + "/config.json"; subfolders recurse the same way.
            copyAssets(context, asset + "/" + name, target + "/" + name);
        }
        if (names.length > 0) {
            return;
        }
        // Creates the target's parent first, so nested files land in folders that exist.
        FileUtils.makeDirs(new File(target).getParent());
        InputStream in = context.getAssets().open(asset);
        OutputStream out = new FileOutputStream(target);
        try {
            FileUtils.copyStream(in, out);
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * Leaves tmp empty and present: a missing folder is created, and an existing one is deleted
     * and recreated. A plain file at that path is left in place, and only a stack trace is
     * printed.
     */
    public static void resetTmpDir() {
        File file = new File(StoragePaths.getTmpDir());
        if (!file.exists()) {
            file.mkdirs();
        } else {
            if (file.isDirectory()) {
                FileUtils.deleteDir(file.getAbsolutePath());
                file.mkdirs();
            } else {
                try {
                    throw new FileNotFoundException("Please pass a dir to delete");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String[] listExportedZips() {
        String[] result = null;

        try {
            result = new File(getExportedZipDir()).list();
            // Collator uses the default locale, so the order is locale-sensitive rather than by
            // code point. If the folder is missing, list returns null and the sort throws; the
            // catch lists again and returns that null, so callers must handle null.
            Arrays.sort(result, Collator.getInstance());
        } catch (Exception e) {
            DebugLog.logError(TAG, "error", e);

            result = new File(getExportedZipDir()).list();
        }

        return result;
    }

    public static ThemeConfigMeta loadThemeConfig(long themeId) {
        // A theme's files live in the theme cache under a folder named by its id.
        return BackupRestoreService.readThemeConfig(StoragePaths.getThemeCacheDir()+"/"+String.valueOf(themeId));
    }

    public static String getWallpaperPath(long themeId){
        ThemeConfigMeta config = loadThemeConfig(themeId);
        // A missing config gives "". Otherwise the first listed wallpaper is used, so the config
        // must list at least one.
        if(config==null) return "";
        String wallpaperName =  config.wallpapers.get(0);
        // For example, themeId 42 with wallpaper "a.jpg" gives root +
        // "/ThemeCache/42/assets/wallpapers/a.jpg", the same as getThemeAssetsDir(42) + "a.jpg".
        return getThemeCacheDir() + "/" + themeId + "/assets/wallpapers/" + wallpaperName ;
    }

    public static String getIconsDir(long themeId){
        return  getThemeCacheDir()+"/"+themeId+"/assets/icons/";
    }

    public static String getWidgetsDir(long themeId){
        return  getThemeCacheDir()+"/"+themeId+"/assets/widgets/";
    }

    public static String getWidgetFilePath(long themeId,String packageName){
        String widgetDir = "";
        // The three built-in widget names map to widget1 to widget3, and any other name goes to
        // widget4. packageName must be non-null. For example, themeId 7 with "ccpl_widget_weather"
        // gives ".../ThemeCache/7/assets/widgets/widget2/zooperdump.zw".
        if(packageName.equals("ccpl_widget_clock")){
            widgetDir="widget1";
        }else if(packageName.equals("ccpl_widget_weather")){
            widgetDir="widget2";
        }else if(packageName.equals("ccpl_widget_search")){
            widgetDir="widget3";
        }else{
            widgetDir="widget4";
        }
        return getThemeCacheDir() + "/" + themeId + "/assets/widgets/" + widgetDir +"/zooperdump.zw";
    }
}
