/*
 * Receives the outcome of a widget list request started by WidgetListFragment.loadNextPage.
 * Success passes the response to parseResponse, and failure shows a connection error.
 */
package jp.obtenor.app.ccpl.menu.addmenu;

import jp.obtenor.app.ccpl.log.DebugLog;
import jp.obtenor.app.ccpl.themestore.ThemeStoreActivity;
import jp.obtenor.app.ccpl.themestore.download.ApiCallback;

class LoadCallback implements ApiCallback {
	final WidgetListFragment parent;

	LoadCallback(WidgetListFragment parent) {
		this.parent = parent;
	}

	@Override
	public void onComplete(Object result) {
		// Cleared first in both outcomes so that parseResponse, or a later call, can start another
		// request.
		parent.isLoading = false;

		// If the fragment has been detached, the response is dropped, since getActivity would
		// return null there.
		if (parent.isAdded()) {
			String response = (String) result;

			// Parse Results
			try {
				parent.parseResponse(response);
			} catch (Exception e) {
				// Any exception while parsing or appending is reported as error 11; JSON errors
				// inside parseResponse use their own code.
				DebugLog.log("widgetlist", e.toString());
				((ThemeStoreActivity) parent.getActivity())
						.showConnectionError(11);
				return;
			}
		}

	}

	@Override
	public void onFailure(int errorCode) {
		parent.isLoading = false;

		if (parent.isAdded()) {
			((ThemeStoreActivity) parent.getActivity())
					.showConnectionError(errorCode);
		}
	}

}
