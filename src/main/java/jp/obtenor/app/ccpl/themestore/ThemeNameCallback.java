/*
 * On a successful download, sets the first-download flag if needed and calls the host's
 * setWidgetAndFinish with the stored theme id and name. A failure only shows the connection error
 * for its status code.
 */
package jp.obtenor.app.ccpl.themestore;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class ThemeNameCallback implements ApiCallback {
	final ThemeStoreActivity parent;
	final long themeId;
	final String themeName;

	ThemeNameCallback(ThemeStoreActivity parent, long themeId, String themeName) {
		super();
		this.parent = parent;
		this.themeId = themeId;
		this.themeName = themeName;
	}

	@Override
	public void onComplete(Object response) {
		if (!ThemerPrefs.hasDownloadedSomething()) {
			ThemerPrefs.markDownloadSomething();
		}
		parent.setWidgetAndFinish(themeId, themeName, parent.detailOptions);
	}

	@Override
	public void onFailure(int statusCode) {
		parent.showConnectionError(statusCode);
	}

}
