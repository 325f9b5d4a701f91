/*
 * Immutable catalog entry: placeWidget and addWidget use spanX and spanY as the default size, and
 * name is what ThemerPrefs keeps per widget id; restoreWidget finds the provider only for the
 * catalog's own instance.
 */
package jp.obtenor.app.ccpl.backup;

/**
 * A built-in widget of this app: its catalog name (the theme config's providerName), provider
 * class, configuration screen and default size in cells.
 */
public class CatalogWidget {
	public final String name;
	public final String providerClass;
	public final String configActivity;
	public final int labelResId;
	public final int spanX;
	public final int spanY;

	CatalogWidget(String name, String providerClass, String configActivity, int labelResId, int spanX, int spanY) {
		this.name = name;
		this.providerClass = providerClass;
		this.configActivity = configActivity;
		this.labelResId = labelResId;
		this.spanX = spanX;
		this.spanY = spanY;
	}
}
