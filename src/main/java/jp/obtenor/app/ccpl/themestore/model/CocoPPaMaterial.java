/*
 * Store item as Gson reads it, with a thumbnail and a full image.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

public class CocoPPaMaterial {
    public long id;
    public String image;
    @SerializedName("image_full")
    public String imageFull;
    public String title;
    /**
     * Gson fills premium from the kisekae_flg key.
     */
    @SerializedName("kisekae_flg")
    public int premium;
}
