/*
 * Gson model holding one integer read from the JSON key "point".
 */
package jp.obtenor.app.ccpl.themestore;

import com.google.gson.annotations.SerializedName;

public class PointData {
	@SerializedName("point")
	public int point;
}
