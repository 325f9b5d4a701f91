/*
 * Listens for the theme-apply-complete broadcast and forwards its success extra to
 * launcher.onThemeApplied.
 */
package jp.obtenor.app.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ThemeAppliedReceiver extends BroadcastReceiver {
    final Launcher launcher;

	ThemeAppliedReceiver(Launcher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("jp.obtenor.app.ccpl.ACTION_APPLY_THEME_COMPLETE".equals(action)) {
			// Other actions are ignored, and a missing success extra counts as failure (false).
			boolean result = intent.getBooleanExtra(
                    "jp.obtenor.app.ccpl.EXTRA_APPLY_THEME_SUCCESS", false);
            launcher.onThemeApplied(result);
		}
	}
}
