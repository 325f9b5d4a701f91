/*
 * Confirms the shortcut-setup dialog without creating a shortcut. It logs analytics events, then
 * applies the theme or icon pack through the host according to setupType.
 */
package jp.obtenor.app.ccpl.themestore;

import android.app.Dialog;
import android.view.View;

import com.google.gson.Gson;

import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;

class ShortcutConfirmClickListener implements View.OnClickListener {
	final ShortcutSetupDialog owner;

	final Dialog dialog;

	ShortcutConfirmClickListener(ShortcutSetupDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// A detached fragment skips everything here, including the dismiss and the apply step.
		if (owner.isAdded()) {
			dialog.dismiss();
			AnalyticsTracker.trackEvent(owner.host, "Shortcut setup",
					"End wo/shortcut");
			// setupType 0 is a theme and any other value an icon pack. The boolean passed to
			// applyThemeIcons is false for themes and true for packs.
			if (owner.setupType == 0) {
				AnalyticsTracker.trackEvent(owner.host, "設置完了",
						"ストア経由テーマ",
						String.valueOf(owner.themeId));
				if(ThemerPrefs.isReview() && owner.host.selectedTheme != null) {
					// The count is raised before the check below. After counts 3, 6, 9 and so on,
					// the selected theme is saved as JSON. This only happens in review mode with a
					// non-null selected theme.
					ThemerPrefs.incrementThemeDownloadCount();
					// every third theme download
					if(ThemerPrefs.getThemeDownloadCount() % 3 == 0) {
						ThemerPrefs.setShowoffTheme(new Gson().toJson(owner.host.selectedTheme));
					}
				}
				owner.host.applyThemeIcons(owner.themeId, false);
			} else {
				AnalyticsTracker.trackEvent(owner.host, "設置完了",
						"ストア経由アイコンパック",
						String.valueOf(owner.themeId));
				owner.host.applyThemeIcons(owner.themeId, true);
			}
		}
	}
}
