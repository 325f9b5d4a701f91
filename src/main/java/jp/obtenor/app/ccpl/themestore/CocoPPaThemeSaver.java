/*
 * Downloads a home screen theme's icon images and wallpaper to local storage, reporting percentage
 * progress through the DialogHolder's handler. It wipes and recreates the icons directory and
 * saves each icon that has an image URL as a PNG. Then it wipes the wallpaper directory, downloads
 * the wallpaper and writes a centre-cropped JPEG matching the launcher's available aspect ratio.
 * Cancellation is detected by checking whether the activity's download dialog is still showing; a
 * cancelled run returns early and never posts onDone. A run that is not cancelled, even one whose
 * wallpaper step threw, sends 100 and posts onDone on the given handler.
 */
package jp.obtenor.app.ccpl.themestore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.ccpl.preferences.HomescreenPreferences;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.download.DialogHolder;
import jp.obtenor.app.ccpl.themestore.download.StoreApi;
import jp.obtenor.app.ccpl.themestore.model.CocoPPaIcon;

class CocoPPaThemeSaver implements Runnable {
    final ApplyCocoPPaThemeActivity activity;
    final DialogHolder handle;
    final Handler handler;
    final Runnable onDone;

    CocoPPaThemeSaver(ApplyCocoPPaThemeActivity activity, DialogHolder handle, Handler handler, Runnable onDone) {
        this.activity = activity;
        this.handle = handle;
        this.handler = handler;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        // save icon images to the storage
        String tmpPath = null;
        // Deleting first means icons left from an earlier theme never survive into this one.
        FileUtils.deleteDir(StoragePaths.getCocoppaIconsDir());
        FileUtils.makeDir(StoragePaths.getCocoppaIconsDir());
        float progress = 0;
        // Sorts the activity's icon list in place, so the download order, and the order any later
        // reader of that list sees, follows iconComparator.
        Collections.sort(activity.homescreen.icons, ApplyCocoPPaThemeActivity.iconComparator);

        // count icon image to download
        int msize = 1;
        final List<CocoPPaIcon> icons = activity.homescreen.icons;
        // msize counts the icons with an image URL plus one slot reserved for the wallpaper; with
        // 3 icons that all have images it is 4, so the icons report 0, 25 and 50.
        for (int i = 0; i < icons.size(); i++) {
            if (!TextUtils.isEmpty(icons.get(i).iconImage)) ++msize;
        }

        // download and save icon images
        for (int i = 0; i < icons.size(); i++) {
            // Checked before each icon, so dismissing the dialog stops the loop at the next icon
            // and leaves the icons saved so far on disk.
            if (!activity.downloadDialog.isShowing()) { // cancelled
                return;
            }

            progress = ((float) i) / msize * 100;
            // The whole-number percentage travels as the message's what value.
            handle.handler.sendEmptyMessage((int) progress);
            if (!TextUtils.isEmpty(icons.get(i).iconImage)) {
                // Each file is named from the icon's x followed by its y, so the grid position
                // identifies the file.
                tmpPath = StoragePaths.getCocoppaIconsDir() + "/" + icons.get(i).x + icons.get(i).y + ".png";
                StoreApi.downloadBitmap(icons.get(i).iconImage,
                        tmpPath, Bitmap.CompressFormat.PNG, activity.getResources().getDimensionPixelSize(R.dimen.cocoppa_icon_radius));
            }

        }
        // Equals (msize - 1) / msize, the point where only the wallpaper remains; 3 of 4 slots
        // gives 75.
        progress = (((float) msize - 1) / msize) * 100;
        handle.handler.sendEmptyMessage((int) progress);

        // download wallpaper
        FileUtils.deleteDir(StoragePaths.getCocoppaWallpaperDir());
        FileUtils.makeDir(StoragePaths.getCocoppaWallpaperDir());
        String wallpaperPath = StoragePaths.getCocoppaWallpaperDir() + "/wall0.png";
        File tmpFile = new File(StoragePaths.getTmpWallpaperDir(),
                "temp_wall.pic");
        try {
            // Checked again before connecting and after decoding, because the wallpaper download
            // can take a while.
            if (!activity.downloadDialog.isShowing()) { // cancelled
                return;
            }

            URL myFileUrl = new URL(activity.homescreen.wallpaperImage);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();

            // decodeStream returns null for data it cannot decode; the src calls below then throw
            // and land in the catch.
            Bitmap src = BitmapFactory.decodeStream(conn.getInputStream());
            if (!activity.downloadDialog.isShowing()) { // cancelled
                return;
            }

            // save the wallpaper image to temp folder
            FileOutputStream fos = new FileOutputStream(tmpFile);
            ByteArrayOutputStream srcJpeg = new ByteArrayOutputStream();
            src.compress(Bitmap.CompressFormat.JPEG, 90, srcJpeg);
            fos.write(srcJpeg.toByteArray());
            fos.close();

            HomescreenPreferences.isWallpaperScrolling(activity);
            HomescreenPreferences.isWallpaperMultiMode(activity);
            final int availableWidth = HomescreenPreferences.getAvailableX(activity);
            final int availableHeight = HomescreenPreferences.getAvailableY(activity);

            // crop the center of the image to the aspect ratio of the available area
            int srcWidth = src.getWidth();
            int height = src.getHeight();
            // ratio is the available area's height over its width, for example 1920 / 1080 ≈ 1.78.
            float ratio = (float) availableHeight / availableWidth;
            int width;
            Rect srcRect;
            // The target is taller than the source, so the full height is kept and the sides are
            // cut. For a 2000x1000 source, width = 1000 / 1.78 ≈ 562 and the crop starts at (2000
            // - 562) / 2 = 719.
            if (ratio > (float) height / srcWidth) {
                width = (int) (height / ratio);
                srcRect = new Rect((srcWidth - width) / 2, 0, (srcWidth - width) / 2 + width, height);
            } else {
                // The target is as wide as or wider than the source, so the full width is kept and
                // the top and bottom are cut. For a 1000x3000 source, croppedHeight = 1.78 * 1000
                // ≈ 1777, starting at (3000 - 1777) / 2 = 611.
                int croppedHeight = (int) (ratio * srcWidth);
                srcRect = new Rect(0, (height - croppedHeight) / 2, srcWidth, (height - croppedHeight) / 2 + croppedHeight);
                height = croppedHeight;
                width = srcWidth;
            }

            Paint paint = new Paint();
            // Source and destination rectangles have the same size in both branches, so the draw
            // copies the cropped region one to one.
            paint.setFilterBitmap(true);
            Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(cropped);
            canvas.drawBitmap(src, srcRect, new Rect(0, 0, width, height), paint);

            FileOutputStream wallpaperFos = new FileOutputStream(wallpaperPath);
            ByteArrayOutputStream croppedJpeg = new ByteArrayOutputStream();
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, croppedJpeg);
            wallpaperFos.write(croppedJpeg.toByteArray());
            wallpaperFos.close();

            cropped.recycle();
            src.recycle();
        } catch (Exception e) {
            // Any failure, such as a bad URL or a failed write, is only printed; the run still
            // reports 100 and posts onDone.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; the run
            // then goes on to completion like other failures.
            e.printStackTrace();
            System.gc();
        }

        // Reached on success and after a caught failure; only the cancellation returns above skip
        // it.
        handle.handler.sendEmptyMessage(100);
        // onDone runs on the handler's thread, not on the thread executing run.
        handler.post(onDone);
    }
}
