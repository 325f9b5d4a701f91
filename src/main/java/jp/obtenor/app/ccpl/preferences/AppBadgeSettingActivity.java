/*
 * Lets the user pick which apps show an icon badge. An activity list arrives asynchronously from
 * loader 97 into items, and the previously saved packages are read into enabledPackages at
 * creation. Both fields are package-private, and the adapter is handed this activity. When the
 * activity is destroyed, saveData writes the selected entries' packages once, and only if items
 * has loaded and dirty is true.
 */
package jp.obtenor.app.ccpl.preferences;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import jp.obtenor.app.widgets.DensityUtils2;
import jp.obtenor.app.widgets.R;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;

public class AppBadgeSettingActivity extends FragmentActivity implements LoaderCallbacks<Object> {

    private AppBadgeAdapter adapter;
    /**
     * Null until the loader delivers, so a save before that writes nothing.
     */
    ArrayList<AppEntry> items;
    ArrayList<String> enabledPackages;
    boolean dirty = false;
    /**
     * Refreshed on every resume, so it reflects access granted while the activity was in the
     * background.
     */
    boolean accessMissing;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log("AppBadgeSettingActivity", "onCreate");
        // This must run before setContentView, which Android requires for window features.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        final ActionBar bar = getActionBar();
        bar.setLogo(R.drawable.actionbar_icon);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowTitleEnabled(false);
        View v = LayoutInflater.from(this).inflate(R.layout.store_actionbar, null);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText(getString(R.string.iconbadge_enable));
        bar.setCustomView(v);
        setContentView(R.layout.appdrawer_unreadcountsetting_layout);
        // The id must match the check in onCreateLoader, which returns null for any other id.
        getSupportLoaderManager().initLoader(97, null, this);
        enabledPackages = ThemerPrefs.getDefaultBadgePackages();
        adapter = new AppBadgeAdapter(this, this, R.layout.select_app_one_row);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
    }

    final void markPreferencesChanged() {
        // MODE_MULTI_PROCESS makes the file reread from disk when another process has changed it;
        // commit writes synchronously.
        SharedPreferences prefs = getSharedPreferences("jp.obtenor.app.ccpl_launcher_settings_preferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("preferences_changed", true);
        editor.commit();
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        if (id == 97) {
            // The cast through the raw Loader type lets the loader be returned as Loader<Object>
            // whatever its own type parameter is.
            return (Loader<Object>) (Loader) new ActivityListLoader(this);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        // This is an unchecked cast, so the loader must deliver an ArrayList of AppEntry.
        items = (ArrayList<AppEntry>) data;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DebugLog.log("AppBadgeSettingActivity", "onBackPressed");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        accessMissing = !DensityUtils2.hasAccess(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.log("AppBadgeSettingActivity", "onDestroy");
        saveData();
    }

    /**
     * Guards saveData so that repeated calls write at most once.
     */
    private boolean saved;
    private void saveData() {
        DebugLog.log("AppBadgeSettingActivity", "saveData");
        if (!saved) {
            saved = true;
            // Skips the write when dirty is false or the list never loaded, leaving the stored set
            // as it was.
            if (dirty && items != null) {
                ArrayList<String> res = new ArrayList();
                for (AppEntry e : items) {
                    if (e.selected) {
                        res.add(e.resolveInfo.activityInfo.packageName);
                    }
                }
                SharedPreferences prefs = ThemerPrefs.getPrefs();
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("apps_badge_enabled");
                // The set drops duplicate packages, e.g. two selected activities from one package
                // give one entry; the put overrides the remove above within this editor.
                editor.putStringSet("apps_badge_enabled", new HashSet<String>(res));
                // The home pages show the badges of the new choice when the launcher is back.
                editor.putBoolean("drawer_reload_workspace", true);
                editor.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish leads to onDestroy, where the selection is saved.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
