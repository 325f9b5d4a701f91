/*
 * Page of store items under one of five keys, plus paging counts, a feature image and banners.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaterialList {
    public List<Material> themes;
    public List<Material> icons;
    public List<Material> wallpapers;
    public List<Material> widgets;
    public List<Material> homescreens;
    public int nextpage;
    public int total;
    
    @SerializedName("feature_image")
    public String featureImage;
    public List<Banner> banners;
    
    /**
     * Returns the first non-null list in the order themes, icons, wallpapers, homescreens,
     * widgets, or null if all are null. A response carrying two lists yields the earlier one.
     */
    public List<Material> getList() {
    	return themes != null ? themes
    			: icons != null ? icons
    			: wallpapers != null ? wallpapers
    			: homescreens != null ? homescreens
    			: widgets;
    }
}
