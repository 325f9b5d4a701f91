/*
 * Hosts the unread-count badge settings screen: an action bar with a custom title view above a
 * list driven by BadgeSettingAdapter. It holds rowTitles, which the adapter reads for its rows,
 * and the ThemerPrefs editor that BadgeSwitchListener commits through.
 */
package jp.obtenor.app.ccpl.preferences;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;

public class UnreadcountBadgeSetting extends Activity {

	private BadgeSettingAdapter adapter;
	private final int ROW_HOME_SCREEN = 0;
	private final int ROW_APP_DRAWER = 1;
	private final int ROW_BY_APP = 2;
	
	/**
	 * The order matters, because the adapter and the switch listener treat position 0 as the home
	 * screen, 1 as the app drawer and 2 as the by-app link.
	 */
	final int[] rowTitles = new int[]{
			R.string.badge_enable_homescreen,
			R.string.badge_enable_appdrawer,
			R.string.badge_setting_byapp
	};
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or Android throws when the content is
		// added.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		final ActionBar actionBar = getActionBar();
		actionBar.setLogo(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		final View custom = LayoutInflater.from(this).inflate(R.layout.store_actionbar, null);
		((TextView) custom.findViewById(R.id.title)).setText(getString(R.string.iconbadge_enable));
		actionBar.setCustomView(custom);
		setContentView(R.layout.themersetting_layout);
		final ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new BadgeSettingAdapter(this);
		listView.setAdapter(adapter);
		
		preferences = ThemerPrefs.getPrefs();
		// The editor is assigned after the adapter is attached. Switch listeners reach it only on
		// user toggles, which come after onCreate returns.
		editor = preferences.edit();
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up button closes this screen rather than navigating to a parent.
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;


	}

}
