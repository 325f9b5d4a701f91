/*
 * Gson model of one wallpaper's detail page. styles, discount, premium and campaign map by field
 * name.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wallpaper detail response, keyed like IconDetail: wallpaper_image to image, theme_title to
 * title.
 */
public class WpDetail {
	@SerializedName("theme_id")
	public long themeId;
	@SerializedName("theme_image")
	public String themeImage;
	@SerializedName("second_theme_image")
	public String secondThemeImage;
	@SerializedName("theme_title")
	public String title;
	/**
	 * The only wallpaper-specific image; the theme images beside it come from theme_image and
	 * second_theme_image.
	 */
	@SerializedName("wallpaper_image")
	public String image;
	public int discount;
	@SerializedName("new_label")
	public int newLabel;
	@SerializedName("product_id")
	public String productId;
	public int premium;
	public List<Style> styles;
	/**
	 * No annotation, so this is filled only from a "storeData" key or set in code.
	 */
	public StoreData storeData;
	/**
	 * Related wallpapers parse into Material, filled from whatever keys each entry carries.
	 */
	@SerializedName("same_style_wallpapers")
	public List<Material> sameStyleWps;
	@SerializedName("is_purchased_by_point")
	public int isPurchasedByPoint;
	public String campaign;
}
