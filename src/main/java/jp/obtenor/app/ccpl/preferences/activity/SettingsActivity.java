/*
 * Launcher settings hub. onCreate builds the custom action bar and layout, logs an analytics event
 * when this app is not the default launcher, and marks the settings screen as seen. On every
 * resume, setupClickListeners attaches a listener to each settings row and shows or hides the
 * default-launcher prompt. An OK result for request code 101 sets the restart flag and closes the
 * screen.
 */
package jp.obtenor.app.ccpl.preferences.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.tracking.AnalyticsTracker;
import jp.obtenor.app.ccpl.store.LauncherUtils;

public class SettingsActivity extends android.support.v4.app.FragmentActivity {
	/**
	 * Both URLs are static finals, so ThemerPrefs.isDemoApi() is read once when the class is
	 * initialized; later changes to that flag do not switch hosts.
	 */
	public final static String TERMS_URL = ThemerPrefs.isDemoApi() ? "http://staging.example/v2/pages/AboutUs/terms" : "https://app.example/v2/pages/AboutUs/terms";
    public final static String SITE_URL = ThemerPrefs.isDemoApi() ? "http://dev-site.example/" : "http://site.example/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The window feature has to be requested before any content is set, which is why this runs
        // before setContentView below.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        final ActionBar actionBar = getActionBar();
		actionBar.setLogo(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.store_actionbar, null);
		TextView title = (TextView)v.findViewById(R.id.title);
		title.setText(getString(R.string.group_launcher_settings));
		actionBar.setCustomView(v);

		setContentView(R.layout.activity_settings);

        // This event is logged once per activity creation, not once per resume.
        if (!LauncherUtils.isDefaultLauncherCcpl(this)) {
            AnalyticsTracker.trackEvent(this, "ランチャー設定 -> デフォルトダイアログ", "表示");
        }

        // Recorded on every creation, whether or not the user touches any row.
        ThemerPrefs.setLauncherSettingSeen(true);
	}
	
	/**
	 * Called from onResume rather than onCreate, so the default-launcher check runs again each
	 * time the screen comes back. Every call replaces the existing listeners with new instances.
	 */
	private void setupClickListeners() {
        findViewById(R.id.icon_size).setOnClickListener(new WorkspaceIconEditListener(this));
		findViewById(R.id.drawer).setOnClickListener(new AppDrawerIconEditListener(this));
		findViewById(R.id.enable_disable).setOnClickListener(new OpenUnreadBadgeListener(this));
		findViewById(R.id.appearance_icon).setOnClickListener(new OpenBadgeSettingListener(this));
		findViewById(R.id.on_off).setOnClickListener(new OpenOnOffListener(this));
        findViewById(R.id.wp_transition).setOnClickListener(new OpenWallpaperTransitionListener(this));
        findViewById(R.id.notification).setOnClickListener(new OpenNotificationListener(this));
		findViewById(R.id.gesture).setOnClickListener(new OpenGestureSettingsListener(this));
		findViewById(R.id.about).setOnClickListener(new OpenAboutListener(this));
		findViewById(R.id.help).setOnClickListener(new OpenWebPageListener(this));

        // When this app is not the default launcher, the prompt row and its two buttons are shown
        // and the blank spacer is removed. Otherwise the prompt is hidden, and the spacer keeps
        // its layout visibility.
        if (!LauncherUtils.isDefaultLauncherCcpl(this)) {
            LinearLayout defaultLauncher = (LinearLayout)findViewById(R.id.default_launcher);
            defaultLauncher.setVisibility(View.VISIBLE);
            findViewById(R.id.blank).setVisibility(View.GONE);
            ((TextView)defaultLauncher.findViewById(R.id.sethomebutton)).setOnClickListener(new ChangeHomeListener(this));
            ((TextView) defaultLauncher.findViewById(R.id.howbutton)).setOnClickListener(new PushSettingDialogListener(this));
        } else {
            findViewById(R.id.default_launcher).setVisibility(View.GONE);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with other request codes, or with any result other than RESULT_OK, are passed
		// only to the superclass.
		if(requestCode == 101 && resultCode == android.app.Activity.RESULT_OK) {
			ThemerPrefs.setRestart(true);
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // setContentView already ran in onCreate, so every findViewById here finds its view.
        setupClickListeners();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button finishes the activity; other items go to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
