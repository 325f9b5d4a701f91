/*
 * Stores home items in a single SQLite table and serves them as a content provider. Every
 * operation goes through whereFor and argsFor, which narrow a one-row URI to its _id and leave a
 * table URI to the caller's selection. Writes then call notifyChange, which alerts observers of
 * CONTENT_URI unless the request URI says notify=false. Query cursors watch that same URI, so any
 * notified write makes them reload. The helper opens the database lazily on first use, not in
 * onCreate.
 */
package jp.obtenor.app.widgets;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The launcher database behind LauncherContract: one table of home items. content://…/favorites
 * addresses all rows, content://…/favorites/<id> one row.
 */
public class LauncherProvider extends ContentProvider {

    static final String DATABASE_NAME = "launcher.db";
    static final int DATABASE_VERSION = 1;

    private DatabaseHelper helper;

    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The column defaults let an insert leave out position and size: such a row gets
            // screen 0, cell (0,0), a 1×1 span and appWidgetId -1.
            db.execSQL("CREATE TABLE " + LauncherContract.TABLE_FAVORITES + " ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "title TEXT,"
                    + "intent TEXT,"
                    + "container INTEGER NOT NULL DEFAULT -100,"
                    + "screen INTEGER NOT NULL DEFAULT 0,"
                    + "cellX INTEGER NOT NULL DEFAULT 0,"
                    + "cellY INTEGER NOT NULL DEFAULT 0,"
                    + "spanX INTEGER NOT NULL DEFAULT 1,"
                    + "spanY INTEGER NOT NULL DEFAULT 1,"
                    + "itemType INTEGER NOT NULL DEFAULT 0,"
                    + "appWidgetId INTEGER NOT NULL DEFAULT -1,"
                    + "icon BLOB"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper. The database file is opened on the first getReadableDatabase or
        // getWritableDatabase call.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /** Turns a row URI into "_id=?" joined with the given selection. */
    private static String whereFor(Uri uri, String selection) {
        // A table URI has one path segment (favorites) and a row URI has two (favorites/<id>). For
        // example, favorites/5 with selection "itemType=?" gives "_id=? AND (itemType=?)"; the
        // parentheses keep an OR in the caller's selection from escaping the id test.
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    /** The selection arguments matching whereFor: the row id first. */
    private static String[] argsFor(Uri uri, String[] selectionArgs) {
        // Prepends the id so it lines up with the first ? from whereFor. For example, favorites/5
        // with args {"4"} gives {"5", "4"}, and null args give just {"5"}.
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        for (int i = 0; i < n; i++) {
            args[i + 1] = selectionArgs[i];
        }
        return args;
    }

    private void notifyChange(Uri uri) {
        // Only an explicit notify=false suppresses the notice; a missing parameter still notifies.
        // The change is always reported on CONTENT_URI, not on the row URI that was written.
        if (!"false".equals(uri.getQueryParameter(LauncherContract.PARAMETER_NOTIFY))) {
            getContext().getContentResolver().notifyChange(LauncherContract.CONTENT_URI, null);
        }
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/" + LauncherContract.TABLE_FAVORITES
                : "vnd.android.cursor.item/" + LauncherContract.TABLE_FAVORITES;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(LauncherContract.TABLE_FAVORITES);
        Cursor c = qb.query(helper.getReadableDatabase(), projection, whereFor(uri, selection),
                argsFor(uri, selectionArgs), null, null, sortOrder);
        // Watching CONTENT_URI ties the cursor to the URI that notifyChange reports, whether the
        // query was for one row or the whole table.
        c.setNotificationUri(getContext().getContentResolver(), LauncherContract.CONTENT_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Any row id in the URI is ignored: the values decide the row, and SQLite assigns _id
        // unless the values carry one.
        long id = helper.getWritableDatabase().insert(LauncherContract.TABLE_FAVORITES, null, values);
        // SQLiteDatabase.insert returns -1 on failure. That becomes a null result, and no
        // notification is sent.
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        // The returned row URI carries notify=false, so a later update or delete through it stays
        // silent.
        return LauncherContract.getContentUri(id, false);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        // All rows go in one transaction. A row that fails to insert is skipped and not counted,
        // and the rest are still committed; an exception rolls back every row.
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                if (db.insert(LauncherContract.TABLE_FAVORITES, null, v) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Notifies even when no row was inserted, unlike update and delete.
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(LauncherContract.TABLE_FAVORITES, values,
                whereFor(uri, selection), argsFor(uri, selectionArgs));
        // Observers hear nothing when no row matched.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(LauncherContract.TABLE_FAVORITES,
                whereFor(uri, selection), argsFor(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
