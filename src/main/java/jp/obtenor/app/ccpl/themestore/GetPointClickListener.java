/*
 * Opens a fixed store page through UriUtil, passing "app" as the second argument. It uses the
 * activity of the UserPointInfoCallback that installed this listener.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

import jp.obtenor.app.ccpl.store.UriUtil;

class GetPointClickListener implements View.OnClickListener {
    final UserPointInfoCallback parent;

    GetPointClickListener(UserPointInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        UriUtil.openUri(parent.activity, "app", "http://themes.example/GivesThemes/index");
    }
}
