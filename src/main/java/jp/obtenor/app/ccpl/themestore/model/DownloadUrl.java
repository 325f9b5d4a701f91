/*
 * Gson model holding a download address and a wallpaper image address from one response.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

public class DownloadUrl {
    
    @SerializedName("download_url")
    public String downloadUrl;
    @SerializedName("wallpaper_real_image")
    public String wallpaperRealImage;
}
