/*
 * Gson target for one theme's detail. Annotated fields take their JSON key, and the rest
 * (discount, premium, liked, styles, creator, campaign) match by field name.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Theme detail response. As in IconDetail, several JSON keys map to shorter field names, e.g.
 * theme_id to id and theme_title to title.
 */
public class ThemeDetail {
	@SerializedName("theme_id")
	public int id;
	@SerializedName("theme_title")
	public String title;
	@SerializedName("theme_image")
	public String image;
	@SerializedName("second_theme_image")
	public String secondImage;
	@SerializedName("share_url")
	public String shareUrl;
	public int discount;
	@SerializedName("new_label")
	public int newLabel;
	@SerializedName("product_id")
	public String productId;
	public int premium;
	public int liked;
	@SerializedName("total_downloads")
	public long totalDownloads;
	@SerializedName("total_likes")
	public long totalLikes;
	@SerializedName("theme_version")
	public int themeVersion;
	public List<Style> styles;
	/**
	 * Named in the singular, but it holds a list parsed from a JSON array under the key creator.
	 */
	public List<Creator> creator;
	/**
	 * Icons, wallpapers and same-style themes all parse into Material, so each entry fills only
	 * the Material fields its JSON carries.
	 */
	@SerializedName("theme_icons")
	public List<Material> themeIcons;
	@SerializedName("theme_wallpapers")
	public List<Material> themeWallpapers;
	@SerializedName("theme_widgets")
	public List<Widget> themeWidgets;
	/**
	 * Plain image strings, kept apart from the Widget objects in themeWidgets.
	 */
	@SerializedName("widget_image")
	public List<String> widgetImage;
	@SerializedName("same_style_themes")
	public List<Material> sameStyle;
	/**
	 * No annotation, so this is filled only from a "storeData" key or set in code.
	 */
	public StoreData storeData;
	/**
	 * An integer flag from is_purchased_by_point, not a boolean.
	 */
	@SerializedName("is_purchased_by_point")
	public int isPurchasedByPoint;
	public String campaign;
}
