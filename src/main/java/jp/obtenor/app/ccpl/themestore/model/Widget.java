/*
 * Gson model of one theme widget, plus static helpers that turn a category key into a name or an
 * icon through the WidgetCategory enum.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.ccpl.themestore.WidgetCategory;

/**
 * One widget of a theme's widget list. category holds the widget category key, e.g.
 * "ccpl_widget_clock".
 */
public class Widget {
	@SerializedName("widget_id")
	public long id;
	@SerializedName("theme_id")
	public long themeId;
	@SerializedName("widget_category")
	public String category;
	@SerializedName("widget_image")
	public String image;
	@SerializedName("new_label")
	public int newLabel;
	@SerializedName("product_id")
	public String productId;
	public int premium;
	public String campaign;

	/**
	 * The localized category name for a category key; an unknown key gives the clock name.
	 */
	public static String getName(String category) {
		// Reads resources through the application instance, so it can be called without an
		// Activity.
		return WidgetCategory.getNameByKey(LauncherApplication.getInstance().getResources(), category);
	}

	/**
	 * Category icon drawn beside a widget's title in the lists.
	 */
	public static int getGrayResId(String category) {
		return find(category).iconResId;
	}

	/**
	 * Category icon of the "same category" section header of the widget detail.
	 */
	public static int getPinkResId(String category) {
		return find(category).iconResId;
	}

	/**
	 * Searches WidgetCategory.values() one by one, comparing key. A null or unmatched category
	 * falls back to CLOCK, so the icon getters never receive null.
	 */
	private static WidgetCategory find(String category) {
		for (WidgetCategory c : WidgetCategory.values()) {
			if (c.key.equals(category)) {
				return c;
			}
		}
		return WidgetCategory.CLOCK;
	}
}
