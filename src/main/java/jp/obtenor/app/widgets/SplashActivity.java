/*
 * Wires the start button to SplashSelectThemeListener and turns the coach marks on as soon as the
 * screen is created.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.os.Bundle;

import jp.obtenor.app.ccpl.themestore.MessageDialog;

/**
 * First screen of a first run: its button leads to the choice of a first theme, after which the
 * launcher shows the coach marks. Back asks whether to quit the app.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btn_start).setOnClickListener(new SplashSelectThemeListener(this));
        // Set on every creation, before the user presses start.
        ThemerPrefs.enableCoachmark();
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly: it shows a confirmation dialog, and
        // SplashExitListener handles its OK button.
        MessageDialog.newInstance(getString(R.string.splash_exit_confirm), getString(R.string.common_ok), true,
                new SplashExitListener(this)).show(getFragmentManager(), "dialog");
    }
}
