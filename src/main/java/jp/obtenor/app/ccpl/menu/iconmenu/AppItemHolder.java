/*
 * Pairs an app with a type; AppGridAdapter fully binds type 0 and binds others display-only.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import jp.obtenor.app.widgets.AppEntry;

class AppItemHolder {
	final GestureLinkActivity activity;
	public AppEntry app;
	public int type;

	AppItemHolder(GestureLinkActivity activity) {
		this.activity = activity;
	}
}
