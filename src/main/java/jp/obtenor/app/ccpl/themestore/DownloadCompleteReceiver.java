/*
 * Handles download-complete broadcasts for a theme download started by ThemeStoreActivity, looks
 * the download up through the activity's downloadManager and downloadQuery, and reacts by its
 * status. A failed download is logged and tracked. A successful one unpacks the cached zip into
 * the theme cache directory and then runs the follow-up chosen by the activity's storeLoadMode.
 * The receiver reads and writes activity fields such as hasPendingAction, cacheFile,
 * currentThemeId, storeDetail and detailCallback directly, so those must hold the current
 * download's values when the broadcast arrives. Last, any showing storeRequestModel dialog is
 * dismissed.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.backup.ZipUtil;
import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

public class DownloadCompleteReceiver extends BroadcastReceiver {
    
    /**
     * Holds all of the download state this receiver reads; the receiver keeps no state of its own.
     */
    final ThemeStoreActivity activity;
    
    public DownloadCompleteReceiver(ThemeStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            DebugLog.log("theme download", action);
            // Other actions are only logged.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                ((ThemeStoreActivity) activity).hasPendingAction = false;

                // A missing extra gives -1. If the query then returns no row, the status handling
                // is skipped and only the dialog cleanup runs.
                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // downloadQuery belongs to the activity and is filtered again on every broadcast.
                activity.downloadQuery.setFilterById(downloadId);
                Cursor cursor = activity.downloadManager.query(activity.downloadQuery);
                // Statuses other than failed and successful, such as pending or running, fall
                // through with no action.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    int reason = cursor.getInt(cursor
                            .getColumnIndex(DownloadManager.COLUMN_REASON));

                    if (status == DownloadManager.STATUS_FAILED) {
                        DebugLog.log("theme download", "failed:" + reason);
                        // Only a too-many-redirects failure removes the download entry; other
                        // failures leave it in the download manager.
                        if (reason == DownloadManager.ERROR_TOO_MANY_REDIRECTS) {
                            activity.downloadManager.remove(downloadId);
                        }
                        // Tracked with the current title and theme id; in mode 7 a second event
                        // with fixed labels follows.
                        AnalyticsTracker.trackEvent(activity,
                                "Connection error", activity.currentTitle, String.valueOf(activity.currentThemeId));
                        switch (activity.storeLoadMode) {
                            case 7:
                                AnalyticsTracker.trackEvent(activity,
                                        "チュートリアル", "初期テーマDL失敗", String.valueOf(activity.currentThemeId));
                                break;
                            default:
                                break;
                        }
                    } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // Cleared on every successful download, before the mode-specific follow-up
                        // runs.
                        ThemerPrefs.setDefaultDialogForApply(false);
                        DebugLog.log("theme download", "success:" + reason);
                        // theme file was downloaded
                        if (((ThemeStoreActivity) activity).cacheFile != null
                                && ((ThemeStoreActivity) activity).cacheFile.exists()) {

                            // The arguments are built from currentThemeId: for theme 42 they are
                            // "<cacheDir>/42" and "42.zip" plus the cache directory. If unzipFile
                            // returns false, the "<cacheDir>/42" directory is deleted. The
                            // downloaded cacheFile is deleted in both cases.
                            if (!ZipUtil
                                    .unzipFile(StoragePaths.getThemeCacheDir()
                                                + "/"
                                                + activity.currentThemeId, activity.currentThemeId
                                                + ".zip", StoragePaths
                                                    .getThemeCacheDir())) {
                                FileUtils
                                        .deleteDirectory(StoragePaths
                                                .getThemeCacheDir()
                                                + "/"
                                                + activity.currentThemeId);
                            }
                            ((ThemeStoreActivity) activity).cacheFile.delete();
                        }
                        // Set once; later successful downloads find it set and skip the write.
                        if (!ThemerPrefs.hasDownloadedSomething()) {
                            ThemerPrefs.markDownloadSomething();
                        }
                        // storeLoadMode picks the follow-up. Modes 1 and 3 open the save dialog, 2
                        // and 7 pass the id to detailCallback, 4 does the same or opens the
                        // wallpaper setting, 5 sets the widget and finishes, and 6 backs up the
                        // theme config. Other values do nothing.
                        switch (activity.storeLoadMode) {
                            case 1:
                                // Mode 1 passes storeDetail.id with type 0 and no bitmap, whereas
                                // mode 3 passes currentThemeId, type 1 and a snapshot.
                                activity.showSaveDialog(activity.storeDetail.image,
                                        activity.storeDetail.secondImage, activity.storeDetail.id, 0, null);
                                break;
                            case 2:
                                if (activity.detailCallback != null) {
                                    activity.detailCallback
                                            .onDownloadId(activity.currentThemeId);
                                }
                                break;
                            case 3:
                                // The cache must be enabled before getDrawingCache, and the bitmap
                                // copied with createBitmap before it is disabled, because
                                // disabling the drawing cache discards the bitmap the copy is
                                // taken from.
                                activity.contentView
                                        .setDrawingCacheEnabled(true);
                                Bitmap bitmapWallpaper = Bitmap
                                        .createBitmap(activity.contentView.getDrawingCache());
                                activity.contentView
                                        .setDrawingCacheEnabled(false);

                                activity.showSaveDialog(activity.storeDetail.image,
                                        activity.storeDetail.secondImage, activity.currentThemeId,
                                        1, bitmapWallpaper);
                                break;
                            case 4:
                                if (activity.detailCallback != null) {
                                    activity.detailCallback
                                            .onDownloadId(activity.currentThemeId);
                                } else {
                                    // With no detailCallback, mode 4 opens the wallpaper setting
                                    // itself.
                                    activity.openWallpaperSetting(activity.currentThemeId);
                                }
                                break;
                            case 5:
                                activity.setWidgetAndFinish(activity.currentThemeId,
                                        activity.detailExtra, activity.detailOptions);
                                break;
                            case 6:
                                activity.backupThemeConfig(activity.currentThemeId);
                                break;
                            case 7:
                                if (activity.detailCallback != null) {
                                    activity.detailCallback
                                            .onDownloadId(activity.currentThemeId);
                                }
                                AnalyticsTracker.trackEvent(activity,
                                        "チュートリアル", "初期テーマDL完了", String.valueOf(activity.currentThemeId));
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Reached on both the empty and non-empty cursor paths. An exception thrown
                // earlier skips this close and the dialog cleanup, and goes to the outer catch.
                cursor.close();
                try {
                    // The dismissal has its own catch, so a failure there is only logged and does
                    // not affect the download handling above.
                    if (((ThemeStoreActivity) activity).storeRequestModel != null && ((ThemeStoreActivity) activity).storeRequestModel.dialog.isShowing()) {
                        ((ThemeStoreActivity) activity).storeRequestModel.dismiss();
                    }
                } catch (Exception e) {
                    DebugLog.logError("", "", e);
                }
            }
        } catch (Exception e) {
            // Any exception during handling, including a null cursor, is printed and not rethrown.
            e.printStackTrace();
        }
    }
}
