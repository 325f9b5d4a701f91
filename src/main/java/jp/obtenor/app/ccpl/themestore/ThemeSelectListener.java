/*
 * Forwards a theme id picked in a detail view to the host, which starts loading it.
 */
package jp.obtenor.app.ccpl.themestore;

class ThemeSelectListener implements ThemeDetailListener {
	final ThemeStoreActivity host;

	ThemeSelectListener(ThemeStoreActivity host) {
		this.host = host;
	}

	@Override
	public void onDownloadId(long themeId) {
		host.startLoadThemeFromId(themeId);
	}
}
