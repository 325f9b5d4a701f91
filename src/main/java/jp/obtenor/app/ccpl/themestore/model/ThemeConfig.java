/*
 * Theme contents: lists of preview images, widget entries as string maps, icon configs pairing
 * assets with components, and wallpaper strings.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class ThemeConfig {
	@SerializedName("theme_previews")
	public List<String> themePreviews;
	@SerializedName("widget_previews")
	public List<HashMap<String, String>> widgetPreviews;
	public List<HashMap<String, String>> widgets;
	public List<IconConfig> icons;
	public List<String> wallpaper;
}
