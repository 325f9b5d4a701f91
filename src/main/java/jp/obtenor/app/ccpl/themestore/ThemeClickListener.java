/*
 * Click handler on the test selection screen that launches SelectThemeActivity on top of it.
 */
package jp.obtenor.app.ccpl.themestore;

import android.content.Intent;
import android.view.View;

import jp.obtenor.app.ccpl.tutorial.SelectThemeActivity;

/**
 * Test screen: opens the first-theme selection.
 */
class ThemeClickListener implements View.OnClickListener {
    final TestSelectActivity activity;

    ThemeClickListener(TestSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity serves as the Context, so the new screen joins its task and Back returns to
        // the test screen.
        activity.startActivity(new Intent(activity, SelectThemeActivity.class));
    }
}
