package jp.obtenor.app.ccpl.preferences.activity;

import android.os.Bundle;
import android.view.View;

import jp.obtenor.app.ccpl.preferences.SettingsPreferences;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

/**
 * Folder design, opened from a folder's long-press menu (extra "id"): the folder background
 * styles that FolderPreferences.getFolderBackgroundResources draws (0 classic, 1 square ring,
 * 2 none, 3 round ring). The pick is saved and the home screen is flagged for reload.
 */
public class FolderDesignActivity extends SettingsScreenActivity implements View.OnClickListener {
	static final String KEY_FOLDER_BACKGROUND = "ui_folder_background";
	private static final int[] STYLE_VIEWS = {R.id.style_classic, R.id.style_square, R.id.style_none, R.id.style_round};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpActionBar(R.string.icon_menu_design);

		setContentView(R.layout.activity_folder_design);
		int current = getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", MODE_MULTI_PROCESS)
				.getInt(KEY_FOLDER_BACKGROUND, 0);
		for (int i = 0; i < STYLE_VIEWS.length; i++) {
			View style = findViewById(STYLE_VIEWS[i]);
			style.setSelected(i == current);
			style.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < STYLE_VIEWS.length; i++) {
			if (v.getId() == STYLE_VIEWS[i]) {
				SettingsPreferences.savePreference(this, KEY_FOLDER_BACKGROUND, i);
				ThemerPrefs.setDrawerReloadWorkspace(true);
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
