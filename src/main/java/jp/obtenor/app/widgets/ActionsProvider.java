/*
 * Serves a content provider whose rows are built fresh on every query from the ACTIONS table; uri,
 * projection, selection and sort order are ignored. Each row's URI column is an intent with an
 * explicit component, the ccpl Launcher activity, carrying the action type in an extra. Labels are
 * resolved from resources at query time, so they follow the current locale. insert, delete and
 * update change nothing and return null or 0.
 */
package jp.obtenor.app.widgets;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The launcher's own actions that a gesture or an icon can run (content://jp.obtenor.app.ccpl.actions/):
 * one row per action with TITLE (its stored name), DISPLAYNAME (its label) and URI (the launcher
 * intent running it, as Intent.toUri(URI_INTENT_SCHEME)). Read-only.
 */
public class ActionsProvider extends ContentProvider {

    private static final String[] COLUMNS = {"TITLE", "DISPLAYNAME", "URI"};
    /**
     * Prefix joined with the third ACTIONS column, e.g. "APP_DRAWER" becomes TYPE + "APP_DRAWER".
     */
    private static final String TYPE = "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_";
    /** Stored name, label, action type. */
    private static final Object[][] ACTIONS = {
            {"Store", R.string.app_name_store, "CCPL_STORE"},
            {"App Drawer", R.string.action_app_drawer, "APP_DRAWER"},
            {"Main Menu", R.string.ccpl_menu, "LONG_PRESS_MENU"},
            {"Themer Settings", R.string.group_launcher_settings, "THEMER_SETTINGS"},
            {"System Settings", R.string.app_name_setting, "SYSTEM_SETTINGS"},
            {"Expand Notification Bar", R.string.setting_expand_notification_bar, "EXPAND_NOTIFICATION_BAR"},
    };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // All six rows are returned on every call, whatever the selection.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] action : ACTIONS) {
            Intent intent = new Intent("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION");
            intent.setComponent(new ComponentName("jp.obtenor.app.ccpl", "jp.obtenor.app.ccpl.Launcher"));
            intent.putExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION", TYPE + action[2]);
            cursor.addRow(new Object[]{action[0], getContext().getString((Integer) action[1]),
                    intent.toUri(Intent.URI_INTENT_SCHEME)});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // A directory MIME type, because a query always yields a list of rows.
        return "vnd.android.cursor.dir/vnd.jp.obtenor.app.ccpl.action";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
