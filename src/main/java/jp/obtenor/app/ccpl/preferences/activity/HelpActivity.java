package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;

import jp.obtenor.app.widgets.FileUtils;
import jp.obtenor.app.widgets.R;

/**
 * Other settings (ccpl://ccpl/setting_other): clears the icon and theme caches, restarts the
 * launcher (RESULT_OK, which the caller turns into key_is_restart) and opens the weather
 * settings.
 */
public class HelpActivity extends SettingsScreenActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpActionBar(R.string.group_launcher_settings);

		setContentView(R.layout.activity_help);
		findViewById(R.id.cache_clear).setOnClickListener(new CacheClearClickListener(this));
		findViewById(R.id.restart).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.weather).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(HelpActivity.this, WeatherSetting.class));
			}
		});
	}

	/**
	 * Deletes a file, or a directory with everything under it.
	 */
	void deleteRecursively(File file) {
		FileUtils.deleteRecursive(file);
	}
}
