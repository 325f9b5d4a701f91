/*
 * Deferred task that calls the host's startLoadThemeFromId with its stored theme id, on whatever
 * thread runs it.
 */
package jp.obtenor.app.ccpl.themestore;

class ThemeLoadRunnable implements Runnable {
	final ThemeStoreActivity host;
	final long themeId;

	ThemeLoadRunnable(ThemeStoreActivity host, long themeId) {
		super();
		this.host = host;
		this.themeId = themeId;
	}

	@Override
	public void run() {
		host.startLoadThemeFromId(themeId);
	}
}
