/*
 * Receives Facebook session status callbacks for ShowOffActivity; call takes no action for any
 * session, state or exception it is given.
 */
package jp.obtenor.app.ccpl.themestore;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
	private final ShowOffActivity activity;

	FacebookSessionCallback(ShowOffActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Session session, SessionState sessionState,
			Exception exception) {
	}
}
