/*
 * Runs when the later button is pressed. It stores "fallback" as the current theme and asks the
 * activity for the fallback preview, which shows nothing if its preview files are missing.
 */
package jp.obtenor.app.ccpl.tutorial;

import android.view.View;

import jp.obtenor.app.widgets.ThemerPrefs;

class LaterClickListener implements View.OnClickListener {
    final SelectThemeActivity activity;

    LaterClickListener(SelectThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThemerPrefs.setCurrentTheme("fallback");
        activity.showFallbackPreview();
    }
}
