/*
 * Turns call, mail and contact shortcut intents into the activity's pendingShortcut. Each path
 * swaps the header from the app icon to the shortcut's title. Call and mail first build a
 * ShortcutResult through the icon manager and stop if it is null. Contact builds its intent
 * through the activity's buildShortcutIntent instead.
 */
package jp.obtenor.app.ccpl.menu.iconmenu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.View;

import jp.obtenor.app.widgets.AppEntry;
import jp.obtenor.app.widgets.LauncherApplication;
import jp.obtenor.app.widgets.ShortcutResult;
import jp.obtenor.app.ccpl.dialog.ShortcutIntentListener;

class ShortcutAddListener implements ShortcutIntentListener {

	private final GestureLinkActivity activity;

	ShortcutAddListener(GestureLinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void addCallShortcut(Intent intent) {
		Bitmap res = intent
				.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);

		LauncherApplication app = (LauncherApplication) activity
				.getApplication();
		ShortcutResult result = app.getIconManager().createShortcutResult(
				activity, intent, null);
		// A null result leaves the header and the pending shortcut unchanged.
		if (result != null) {
			// The flags start the shortcut in a new task, or reset an existing one. The name and
			// icon extras are copied from the incoming intent onto the result's intent.
			result.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			result.intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, intent
					.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			result.intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, (Parcelable) intent
					.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
			// The icon view is hidden and the shortcut name shown as text, matching what
			// GestureItemTouchListener does.
			activity.appIconView.setVisibility(View.GONE);
			activity.appTitleView.setVisibility(View.VISIBLE);
			activity.appTitleView.setText(intent
					.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

			// A new AppEntry replaces any earlier pending selection. It stores the incoming intent
			// and its shortcut name.
			activity.pendingShortcut = new AppEntry();
			activity.pendingShortcut.intent = intent;
			activity.pendingShortcut.title = intent
					.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		}
	}

	/**
	 * Follows the same steps as addCallShortcut; here the result is built before the icon extra is
	 * read.
	 */
	@Override
	public void addMailShortcut(Intent intent) {
		LauncherApplication app = (LauncherApplication) activity
				.getApplication();
		ShortcutResult result = app.getIconManager().createShortcutResult(
				activity, intent, null);
		Bitmap res = intent
				.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
		// As with calls, a null result changes nothing.
		if (result != null) {
			result.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			result.intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, intent
					.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			result.intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, (Parcelable) intent
					.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON));
			activity.appIconView.setVisibility(View.GONE);
			activity.appTitleView.setVisibility(View.VISIBLE);
			activity.appTitleView.setText(intent
					.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

			// The incoming mail intent, not the result's intent, becomes the pending shortcut's
			// intent.
			activity.pendingShortcut = new AppEntry();
			activity.pendingShortcut.intent = intent;
			activity.pendingShortcut.title = intent
					.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		}
	}

	@Override
	public void addContactShortcut(Intent intent) {
		// The contact path skips the icon manager and gets its intent from the activity's
		// buildShortcutIntent.
		Intent shortcutIntent = activity.buildShortcutIntent(intent);
		String pkg = null;
		String cls = null;
		if (intent != null) {
			// Extras are read from the built intent; its display-name extra becomes both the
			// header text and the pending title.
			pkg = shortcutIntent.getStringExtra("HOTSPOT_APP_NAME");
			cls = shortcutIntent.getStringExtra("HOTSPOT_APP_DISPLAY_NAME");
			activity.appIconView.setVisibility(View.GONE);
			activity.appTitleView.setVisibility(View.VISIBLE);
			activity.appTitleView.setText(cls);
			// Unlike the call and mail paths, the pending shortcut here stores the built intent,
			// not the incoming one.
			activity.pendingShortcut = new AppEntry();
			activity.pendingShortcut.intent = shortcutIntent;
			activity.pendingShortcut.title = cls;
		}
	}

}
