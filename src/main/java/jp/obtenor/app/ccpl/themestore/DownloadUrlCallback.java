/*
 * Receives the JSON reply of the wallpaper download-URL request started by ConfirmClickListener,
 * parses it into DownloadUrl and loads the full-size wallpaper image through the image loader,
 * cached on disk but not in memory, handing it to WallpaperSaveListener. On failure it dismisses
 * the progress dialog and shows the connection error, swallowing any exception thrown there.
 */
package jp.obtenor.app.ccpl.themestore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;

import jp.obtenor.app.ccpl.themestore.download.ApiCallback;
import jp.obtenor.app.ccpl.themestore.model.DownloadUrl;

class DownloadUrlCallback implements ApiCallback {

    final ConfirmClickListener parent;

    DownloadUrlCallback(ConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(Object result) {
        // The result is cast to String, so a reply of another type throws a ClassCastException
        // here.
        DownloadUrl detail = new Gson().fromJson((String) result, DownloadUrl.class);

        ImageLoader imageLoader = ImageLoader.getInstance();

        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
        imageLoader.loadImage(detail.wallpaperRealImage, options, new WallpaperSaveListener(this, detail));
    }

    @Override
    public void onFailure(int code) {
        try {
            parent.dialog.activity.progressDialog.dismiss();
            parent.dialog.activity.showConnectionError(code);
        } catch (Exception e) {
        }
    }
}
