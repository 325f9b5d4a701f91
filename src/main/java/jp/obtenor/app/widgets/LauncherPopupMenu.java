/*
 * Builds the launcher's drop-down menu from the popdown_menu layout and handles taps on its
 * entries: system settings, the launcher's preferences screen or the app market. The layout is
 * inflated in initContent, which the DropDownMenu constructor calls before this constructor's own
 * body sets launcher.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LauncherPopupMenu extends DropDownMenu implements
		View.OnClickListener {

	public LauncherPopupMenu(View anchor, Launcher launcher, int backgroundResId) {
		super(anchor, backgroundResId);
		this.launcher = launcher;
		this.backgroundResId = backgroundResId;
	}

	@Override
	protected void initContent() {
		Context ctx = anchorView.getContext();
		LayoutInflater inflater = (LayoutInflater) anchorView.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.popdown_menu,
				null);
		LinearLayout main = (LinearLayout) root
				.findViewById(R.id.linearLayout1);
		// backgroundResId already holds the passed value here, because DropDownMenu assigns it
		// before calling initContent.
		main.setBackgroundResource(backgroundResId);

		int count = root.getChildCount();
		// Only children of LinearLayouts directly under root get this object as click listener;
		// deeper views are not wired.
		for (int i = 0; i < count; i++) {
			View child = root.getChildAt(i);
			if (child instanceof LinearLayout) {
				/* if child is linear layout */
				LinearLayout layout = (LinearLayout) child;
				int layoutCount = layout.getChildCount();
				for (int j = 0; j < layoutCount; j++) {
					View childView = layout.getChildAt(j);
					childView.setOnClickListener(this);
				}
			}
		}
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.settings) {
			Intent launchSetting = new Intent(new Intent(
					android.provider.Settings.ACTION_SETTINGS));
			anchorView.getContext().startActivity(launchSetting);
		} else if (id == R.id.preferences) {
			// Only the preferences entry dismisses the menu before acting.
			dismiss();
			launcher.showPreferences(true);
		} else if (id == R.id.market) {
			launcher.startActivitySafely(null, new Intent(Intent.ACTION_MAIN)
					.addCategory(Intent.CATEGORY_APP_MARKET), "app market");
		}
	}
}
