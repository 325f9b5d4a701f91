/*
 * Detail of one home screen as Gson reads it: its image, the wallpaper and icons it uses, and
 * recommended pages. The outer class and its Item entries are Serializable, so a whole detail can
 * be written as one Java serialized object.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CocoPPaHsDetail implements Serializable{
    /**
     * Java serialization compares this value on reading, so changing it makes forms written with
     * the current value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public long id;
    @SerializedName("image")
    public String image;
    /**
     * No annotation here, so Gson reads the key imageFull as spelled.
     */
    public String imageFull;
    
    @SerializedName("use_wp")
    public Item usedWp;
    @SerializedName("use_icon")
    public ArrayList<Item> usedIcons;

    public ArrayList<PageRecommend> recommend;

    /**
     * Must stay Serializable because CocoPPaHsDetail holds Item values in its fields. Every field
     * type inside it is serializable too: String, HashMap, String[] and primitives.
     */
    public static class Item implements Serializable{
        private static final long serialVersionUID = 1L;
        public long id;
        public String image;
        public String imageFull;
        /**
         * Width and height arrive as strings, not numbers, and must be parsed before use as sizes.
         */
        @SerializedName("img_width")
        public String imgWidth;
        @SerializedName("img_height")
        public String imgHeight;
        public java.util.HashMap<String, String> tag;
        public int status;
        @SerializedName("is_open")
        public int isOpen;

        @SerializedName("force_app_url")
        public String forceAppUrl;
        @SerializedName("force_class_name")
        public String forceClassName;
        @SerializedName("force_package_name")
        public String forcePackageName;
        @SerializedName("force_app_image")
        public String forceAppImage;
        @SerializedName("force_title")
        public String forceTitle;
        @SerializedName("force_scheme")
        public String forceScheme;
        @SerializedName("force_scheme_type")
        public String forceSchemeType;
        
        @SerializedName("app_tag")
        public java.util.HashMap<String, String> appTag;

        @SerializedName("original_image")
        public String originalImage;
        @SerializedName("original_path")
        public String originalPath;
        @SerializedName("related_apps")
        public String[] relatedApps;
        
        @SerializedName("kisekae_id")
        public long kisekaeId;
        @SerializedName("kisekae_flg")
        public int kisekaeFlg;
    }
}
