package jp.obtenor.app.ccpl.preferences.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;

import jp.obtenor.app.widgets.R;

/**
 * Other settings (ccpl://ccpl/setting_other): clears the icon and theme caches, restarts the
 * launcher (RESULT_OK, which the caller turns into key_is_restart) and opens the weather
 * settings.
 */
public class HelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		final ActionBar actionBar = getActionBar();
		actionBar.setLogo(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		View v = LayoutInflater.from(this).inflate(R.layout.store_actionbar, null);
		((TextView) v.findViewById(R.id.title)).setText(getString(R.string.group_launcher_settings));
		actionBar.setCustomView(v);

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
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
