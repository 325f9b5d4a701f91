/*
 * Pairs an asset string with a component name read from component_name.
 */
package jp.obtenor.app.ccpl.themestore.model;

import com.google.gson.annotations.SerializedName;

public class IconConfig {
	public String asset;
	@SerializedName("component_name")
	public String componentName;
}
