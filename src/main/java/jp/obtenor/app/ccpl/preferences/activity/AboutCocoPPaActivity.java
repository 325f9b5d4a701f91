package jp.obtenor.app.ccpl.preferences.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;

/**
 * About screen: the app version, the terms of service page and the social pages.
 */
public class AboutCocoPPaActivity extends SettingsScreenActivity {
	static final String TERMS_URL = SettingsActivity.TERMS_URL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setUpActionBar(R.string.application_name);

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
}
