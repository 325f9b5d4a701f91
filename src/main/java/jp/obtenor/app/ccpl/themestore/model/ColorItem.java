/*
 * Holds one filter colour.
 */
package jp.obtenor.app.ccpl.themestore.model;

/**
 * One colour of the search colour filter: the id sent as color_id, the hex code drawn in the
 * swatch and the name sent as color_name.
 */
public class ColorItem {
	public int id;
	public String code;
	public String name;

	/**
	 * Takes name before code, the reverse of the field order, so callers must pass (id, name,
	 * code).
	 */
	public ColorItem(int id, String name, String code) {
		this.id = id;
		this.code = code;
		this.name = name;
	}
}
