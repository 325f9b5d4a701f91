/*
 * Opens ThemeDetailActivity for the stored theme id, then dismisses the owning ThemeBuyDialog.
 * startActivity runs first, while the fragment is still attached and getActivity() is available.
 */
package jp.obtenor.app.ccpl.themestore;

import android.view.View;

class ThemeDetailClickListener implements View.OnClickListener {

    final ThemeBuyDialog owner;
    final long themeId;

    ThemeDetailClickListener(ThemeBuyDialog owner, long themeId) {
        this.owner = owner;
        this.themeId = themeId;
    }

    @Override
    public void onClick(View v) {
        owner.startActivity(ThemeDetailActivity.newIntent(owner.getActivity(), themeId));
        owner.dismiss();
    }

}
