/*
 * Gson model of a theme's widget pack. Annotated fields use their JSON key, and images, discount,
 * premium, styles and campaign match by field name.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Widget detail response: the widget pack of one theme with one entry per widget category.
 */
public class WidgetDetail {

	/**
	 * One widget of the pack: its category key (ccpl_widget_clock ...), id and preview image.
	 */
	public static class WidgetCategory {
		@SerializedName("widget_id")
		public long widgetId;
		@SerializedName("widget_category")
		public String widgetCategory;
		@SerializedName("widget_image")
		public String widgetImage;
	}

	@SerializedName("theme_id")
	public long themeId;
	@SerializedName("theme_image")
	public String themeImage;
	@SerializedName("second_theme_image")
	public String secondThemeImage;
	@SerializedName("theme_title")
	public String title;
	public List<String> images;
	@SerializedName("weather_image")
	public String weatherImage;
	public int discount;
	@SerializedName("new_label")
	public int newLabel;
	@SerializedName("product_id")
	public String productId;
	public int premium;
	public List<Style> styles;
	@SerializedName("widget_categories")
	public List<WidgetCategory> widgetCategories;
	/**
	 * No annotation, so this is filled only from a "storeData" key or set in code.
	 */
	public StoreData storeData;
	/**
	 * The same-style and same-category lists both parse into Material entries.
	 */
	@SerializedName("same_style_widgets")
	public List<Material> sameStyleWidgets;
	@SerializedName("same_category_widgets")
	public List<Material> sameCategoryWidgets;
	@SerializedName("is_purchased_by_point")
	public int isPurchasedByPoint;
	public String campaign;
}
