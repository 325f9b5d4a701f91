/*
 * Fetches one widget file for a theme on a worker thread. The response passed from
 * WidgetDownloadCallback is parsed by Gson into DownloadUrl, the folders
 * <themeCacheDir>/<themeId>/assets/widgets/<widgetN> are created level by level, and the file at
 * downloadUrl is streamed to zooperdump.zw in that folder. Results go back through the owner's
 * handler as WidgetDownloadSuccessRunnable or FailRunnable.
 */
package jp.obtenor.app.ccpl.themestore.download;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.store.StoragePaths;
import jp.obtenor.app.ccpl.themestore.model.DownloadUrl;

class WidgetDownloadTask implements Runnable {
    final WidgetDownloadCallback owner;
    final Object json;

    WidgetDownloadTask(WidgetDownloadCallback owner, Object json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        DownloadUrl urlJson;
        // The response must be a String holding JSON; a failed cast or parse posts FailRunnable
        // before any folder is created.
        try {
            String resultString = (String) json;
            urlJson = gson.fromJson(
                    resultString, DownloadUrl.class);
        } catch (Exception e) {
            DebugLog.log("donwlaodwidget", e.toString());
            owner.handler.post(new FailRunnable(this));
            return;
        }


        // Each level is created separately, because mkdir makes only one directory at a time.
        File cacheDir = new File(StoragePaths.getThemeCacheDir() + "/" + owner.themeId);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        File assetsDir = new File(StoragePaths.getThemeCacheDir() + "/" + owner.themeId + "/assets");
        if (!assetsDir.exists()) {
            assetsDir.mkdir();
        }
        File widgetsDir = new File(StoragePaths.getThemeCacheDir() + "/" + owner.themeId + "/assets/widgets");
        if (!widgetsDir.exists()) {
            widgetsDir.mkdir();
        }
        String dir;

        // Widget names map to fixed folder names; any name other than the clock, weather or search
        // widgets goes to widget4.
        if (owner.widgetName.equals("ccpl_widget_clock")) {
            dir = "widget1";
        } else if (owner.widgetName.equals("ccpl_widget_weather")) {
            dir = "widget2";
        } else if (owner.widgetName.equals("ccpl_widget_search")) {
            dir = "widget3";
        } else {
            dir = "widget4";
        }

        File widgetDir = new File(StoragePaths.getThemeCacheDir() + "/" + owner.themeId + "/assets/widgets/" + dir);
        if (!widgetDir.exists()) {
            widgetDir.mkdir();
        }

        // The file is written straight into the widget folder with no unzip step, and opening it
        // replaces any earlier file of that name.
        File downloadZipFile = new File(StoragePaths.getThemeCacheDir()
                + "/" + owner.themeId + "/assets/widgets/" + dir + "/zooperdump.zw");

        try {
            DebugLog.log("downloadurl", urlJson.downloadUrl);
            URL u = new URL(urlJson.downloadUrl);
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            // Connect and read timeouts are 120000 ms each, and this loop has no cancel check or
            // overall time limit.
            con.setConnectTimeout(120000);
            con.setReadTimeout(120000);
            InputStream is = con.getInputStream();
            List<String> l = con.getHeaderFields().get(
                    "content-Length");
            float total = 0;
            if (l != null && !l.isEmpty()) {
                total = (float) Integer.valueOf(l.get(0));
            }

            final float totalSize = total;
            float totalRead = 0;

            byte[] buffer = new byte[4096];
            int len = 0;
            OutputStream os = new FileOutputStream(downloadZipFile);
            while ((len = is.read(buffer)) != -1) {
                if (len >= 0) {
                    os.write(buffer, 0, len);
                }
                totalRead += len;

            }
            os.close();
            is.close();

            owner.handler.post(new WidgetDownloadSuccessRunnable(this));

        } catch (Exception e) {
            DebugLog.log("donwlaodwidget", e.toString());
            // Any network or file error in the transfer posts FailRunnable.
            owner.handler.post(new FailRunnable(this));
        }
    }
}
