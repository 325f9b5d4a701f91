/*
 * Handles taps on the four item-type buttons (theme, wallpaper, icon, widget) of the search
 * dialog. The tapped type is written to searchParams under "item_type", and only the tapped button
 * is marked selected. The app section shows only for icons and the category section only for
 * widgets. After that, every open filter panel is closed and the soft keyboard is hidden.
 */
package jp.obtenor.app.ccpl.themestore.search;

import android.view.View;
import android.view.View.OnClickListener;

import jp.obtenor.app.widgets.DensityUtils2;
import jp.obtenor.app.widgets.R;

class ItemTypeClickListener implements OnClickListener {
	final SearchFloatDialogFragment dialog;

	ItemTypeClickListener(SearchFloatDialogFragment d) {
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		// An id matching none of the four buttons leaves params, sections and selection unchanged,
		// but the panels below are still closed.
		switch (v.getId()) {
			case R.id.btn_theme:
				dialog.appSection.setVisibility(View.GONE);
				dialog.categorySection.setVisibility(View.GONE);

				dialog.searchParams.put("item_type", "theme");
				dialog.themeButton.setSelected(true);
				dialog.wallpaperButton.setSelected(false);
				dialog.widgetButton.setSelected(false);
				dialog.iconButton.setSelected(false);
				break;
			case R.id.btn_wp:
				dialog.appSection.setVisibility(View.GONE);
				dialog.categorySection.setVisibility(View.GONE);

				dialog.searchParams.put("item_type", "wp");
				dialog.themeButton.setSelected(false);
				dialog.wallpaperButton.setSelected(true);
				dialog.widgetButton.setSelected(false);
				dialog.iconButton.setSelected(false);
				break;
			case R.id.btn_icon:
				dialog.appSection.setVisibility(View.VISIBLE);
				dialog.categorySection.setVisibility(View.GONE);

				dialog.searchParams.put("item_type", "icon");
				dialog.themeButton.setSelected(false);
				dialog.wallpaperButton.setSelected(false);
				dialog.widgetButton.setSelected(false);
				dialog.iconButton.setSelected(true);
				break;
			case R.id.btn_widget:
				dialog.appSection.setVisibility(View.GONE);
				dialog.categorySection.setVisibility(View.VISIBLE);

				dialog.searchParams.put("item_type", "widget");
				dialog.themeButton.setSelected(false);
				dialog.wallpaperButton.setSelected(false);
				dialog.widgetButton.setSelected(true);
				dialog.iconButton.setSelected(false);
				break;
		}

		// Runs after every click, so switching type never leaves a panel from the previous type
		// open.
		dialog.closeColorPanel();
		dialog.closeStylePanel();
		dialog.closeAppPanel();
		dialog.closeCategoryPanel();
		
		DensityUtils2.hideKeyboard(dialog.getActivity(), dialog.keywordEdit);
	}
}
