/*
 * One store item that may be a theme, icon, wallpaper, widget or home screen, read by Gson from
 * snake_case keys. The positive id fields decide the item's id and type. The image comes from the
 * first non-empty image field. It is Parcelable, so it can go into Intents or Bundles, though only
 * part of its fields go through the parcel.
 */
package jp.obtenor.app.ccpl.themestore.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Material implements Parcelable {
    @SerializedName("theme_id")
    public long themeId;
    @SerializedName("theme_image")
    public String themeImage;

    @SerializedName("icon_id")
    public long iconId;
    @SerializedName("icon_image")
    public String iconImage;

    @SerializedName("wallpaper_id")
    public long wallpaperId;
    @SerializedName("wallpaper_image")
    public String wallpaperImage;

    @SerializedName("widget_id")
    public long widgetId;
    @SerializedName("widget_image")
    public String widgetImage;
    @SerializedName("widget_category")
    public String widgetCategory;
    
    @SerializedName("homescreen_id")
    public long homescreenId;
    @SerializedName("homescreen_image")
    public String homescreenImage;
    
    @SerializedName("target_id")
    public long cocoppaHomescreenId;      // ホームスクリーンの場合、かぶせテーマのid

    @SerializedName("new_label")
    public int newLabel;
    @SerializedName("product_id")
    public String productId;
    public long premium;

    public String imageFull;
    public String title;
    public int discount;
    public int checked;
    public String campaign;
    public AdList.Ad adData;

    public boolean selected = false;

    /**
     * Checks icon, wallpaper, widget and home screen ids in that order and returns the first
     * positive one, else themeId. For example, iconId 0 with wallpaperId 7 gives 7.
     */
    public long getId(){
        return iconId > 0 ? iconId
            	: wallpaperId > 0 ? wallpaperId
            	: widgetId > 0 ? widgetId
            	: homescreenId > 0 ? homescreenId
        		: themeId;
    }
    
    /**
     * The order differs from getId: theme comes first, and home screen comes before widget. A null
     * or empty string counts as missing. When all are missing, widgetImage is returned as it
     * stands.
     */
    public String getImage(){
        return !TextUtils.isEmpty(themeImage) ? themeImage
                : !TextUtils.isEmpty(iconImage) ? iconImage
                : !TextUtils.isEmpty(wallpaperImage) ? wallpaperImage
                : !TextUtils.isEmpty(homescreenImage) ? homescreenImage
                : widgetImage;
    }
    
    /**
     * Follows the same order as getId, so the type and the id always name the same field. "theme"
     * is the fallback even when themeId is 0.
     */
    public String getType(){
        return iconId > 0 ? "icon"
            	: wallpaperId > 0 ? "wp"
            	: widgetId > 0 ? "widget"
            	: homescreenId > 0 ? "homescreen"
            	: "theme";
    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to one must be
     * mirrored in the other, or every later value shifts.
     */
    Material(Parcel in) {
        themeId = in.readLong();
        themeImage = in.readString();
        iconId = in.readLong();
        iconImage = in.readString();
        wallpaperId = in.readLong();
        wallpaperImage = in.readString();
        widgetId = in.readLong();
        widgetImage = in.readString();
        widgetCategory = in.readString();
        homescreenId = in.readLong();
        homescreenImage = in.readString();
        cocoppaHomescreenId = in.readLong();
        premium = in.readLong();
        checked = in.readInt();
        imageFull = in.readString();
        productId = in.readString();
        campaign = in.readString();
    }

    /**
     * Public no-argument constructor for building items directly; the Parcel constructor is
     * package-private.
     */
    public Material() {};

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // newLabel, title, discount, adData and selected are not written, so a copy rebuilt from a
        // parcel has them at their defaults.
        dest.writeLong(themeId);
        dest.writeString(themeImage);
        dest.writeLong(iconId);
        dest.writeString(iconImage);
        dest.writeLong(wallpaperId);
        dest.writeString(wallpaperImage);
        dest.writeLong(widgetId);
        dest.writeString(widgetImage);
        dest.writeString(widgetCategory);
        dest.writeLong(homescreenId);
        dest.writeString(homescreenImage);
        dest.writeLong(cocoppaHomescreenId);
        dest.writeLong(premium);
        dest.writeInt(checked);
        dest.writeString(imageFull);
        dest.writeString(productId);
        dest.writeString(campaign);
    }

    /**
     * Android looks up this CREATOR field by name when unparcelling, and it rebuilds items through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<Material> CREATOR
    = new Parcelable.Creator<Material>() {
        public Material createFromParcel(Parcel in) {
            return new Material(in);
        }

        public Material[] newArray(int size) {
            return new Material[size];
        }
    };
}
