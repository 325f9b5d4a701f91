/*
 * Full detail of one icon as Gson reads it: theme and images, discount, point and purchase fields,
 * styles, and related Material lists for the same theme, style and app. storeData has no
 * annotation, so Gson fills it only from a key named storeData.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IconDetail {
	@SerializedName("theme_id")
	public long themeId;
	@SerializedName("package_name")
	public String packageName;
	@SerializedName("component_name")
	public String componentName;
	@SerializedName("icon_id")
	public long id;
	@SerializedName("theme_image")
	public String themeImage;
	@SerializedName("second_theme_image")
	public String secondThemeImage;
	@SerializedName("theme_title")
	public String title;
	@SerializedName("icon_image")
	public String image;
	public int discount;
	@SerializedName("new_label")
	public int newLabel;
	@SerializedName("product_id")
	public String productId;
	public int premium;
	@SerializedName("same_theme_icons")
	public List<Material> themeIcons;
	public List<Style> styles;
	public StoreData storeData;
	@SerializedName("same_style_icons")
	public List<Material> sameStyleIcons;
	@SerializedName("same_app_icons")
	public List<Material> sameAppIcons;
	@SerializedName("is_purchased_by_point")
	public int isPurchasedByPoint;
	@SerializedName("point")
	public int point;
	@SerializedName("enforced_title")
	public String enforcedTitle;
	public String campaign;
}
