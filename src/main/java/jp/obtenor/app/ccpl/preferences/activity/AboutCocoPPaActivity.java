package jp.obtenor.app.ccpl.preferences.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

/**
 * About screen: the app version, the terms of service page and the social pages.
 */
public class AboutCocoPPaActivity extends Activity {
	static final String TERMS_URL = SettingsActivity.TERMS_URL;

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
		((TextView) v.findViewById(R.id.title)).setText(getString(R.string.application_name));
		actionBar.setCustomView(v);

		setContentView(R.layout.activity_about);
		try {
			((TextView) findViewById(R.id.version)).setText(
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		findViewById(R.id.terms).setOnClickListener(new AboutTermsClickListener(this));
		findViewById(R.id.sns).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(AboutCocoPPaActivity.this, SnsPagesActivity.class));
			}
		});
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
