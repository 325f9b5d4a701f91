/*
 * Gson model of one banner: its image, its id, and a main and a secondary click target, each with
 * a type string.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

public class Banner {

    @SerializedName("banner_image")
    public String bannerImage;
    @SerializedName("banner_id")
    public long bannerId;
    @SerializedName("click_url")
    public String clickUrl;
    @SerializedName("click_type")
    public String clickType;
    @SerializedName("sub_click_url")
    public String subClickUrl;
    @SerializedName("sub_click_type")
    public String subClickType;
}
