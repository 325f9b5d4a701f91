/*
 * Static helpers that read and change rows of the launcher table behind
 * LauncherContract.CONTENT_URI through the ContentResolver. The query methods turn rows into
 * ScreenRecord lists, icon bitmaps, id lists or an intent-keyed id map. updateScreen and deleteIds
 * write back by _id, so ids gathered by queryIdsByScreen or mapIdsByIntent can be passed straight
 * to them. Most read methods log exceptions and return what they have built, closing their cursor
 * in a finally block through closeQuietly.
 */
package jp.obtenor.app.ccpl.database;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.obtenor.app.widgets.ScreenRecord;
import jp.obtenor.app.widgets.LauncherContract;
import jp.obtenor.app.widgets.ThemerPrefs;
import jp.obtenor.app.ccpl.log.DebugLog;

public class DbOps {

    /**
     * Tolerates null, so finally blocks work even when the query never returned a cursor.
     */
    private static void closeQuietly(Cursor cursor) {
        if (cursor != null)
            cursor.close();
    }

    /**
     * Looks up the row whose appWidgetId equals appId and builds a record from the first match
     * only, with provider package and class left as empty strings. Returns null when there is no
     * row or the query fails.
     */
    public static ScreenRecord queryWidget(Context context, int appId) {
        Cursor c = null;
        ScreenRecord record = null;
        try {
            c = context.getContentResolver().query(LauncherContract.CONTENT_URI,
                    null, "appWidgetId=?", new String[]{"" + appId}, null);
            if (c.getCount() > 0) {
                c.moveToFirst();
                int columnIndex_container = c.getColumnIndexOrThrow("container");
                int columnIndex_screen = c.getColumnIndexOrThrow("screen");
                int columnIndex_cellX = c.getColumnIndexOrThrow("cellX");
                int columnIndex_cellY = c.getColumnIndexOrThrow("cellY");
                int columnIndex_spanX = c.getColumnIndexOrThrow("spanX");
                int columnIndex_spanY = c.getColumnIndexOrThrow("spanY");

                int screen = c.getInt(columnIndex_screen);
                int cellX = c.getInt(columnIndex_cellX);
                int cellY = c.getInt(columnIndex_cellY);
                int spanX = c.getInt(columnIndex_spanX);
                int spanY = c.getInt(columnIndex_spanY);
                int container = c.getInt(columnIndex_container);
                record = new ScreenRecord(appId, screen, cellX, cellY, spanX, spanY, container, "", "");
            }
        } catch (Exception e) {
            DebugLog.log("DBOps", "" + e.getMessage());
        } finally {
            closeQuietly(c);
        }
        return record;
    }

    /**
     * Decodes the icon blob of every row in the table into a Bitmap and skips rows with a null or
     * empty blob. On failure it returns the bitmaps decoded so far.
     */
    public static ArrayList loadIcons(Context context) {
        ArrayList list = new ArrayList();
        Cursor c = null;
        try {
            ContentResolver cr = context.getContentResolver();
            String[] projection = {"1"};
            c = cr.query(LauncherContract.CONTENT_URI, null, null, null, null);
            while (c.moveToNext()) {
                int colIndex = c.getColumnIndexOrThrow("icon");
                byte[] blob = c.getBlob(colIndex);
                if (blob != null && blob.length > 0) {
                    list.add(BitmapFactory.decodeByteArray(blob, 0, blob.length));
                }
            }
        } catch (Exception e) {
            DebugLog.log("DBOps", "" + e.getMessage());
        } finally {
            closeQuietly(c);
        }
        return list;
    }

    /**
     * Collects every row with itemType 5 as a ScreenRecord and attaches the value ThemerPrefs
     * stores for its appWidgetId. An error partway through the scan keeps the records read before
     * it.
     */
    public static ArrayList<ScreenRecord> queryWidgets(Context context) {
        ArrayList<ScreenRecord> recordLists = new ArrayList<ScreenRecord>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(LauncherContract.CONTENT_URI,
                    null, "itemType=?", new String[]{"5"}, null);
            while (c.moveToNext()) {
                int columnIndex_appWidgetId = c.getColumnIndexOrThrow("appWidgetId");
                int columnIndex_container = c.getColumnIndexOrThrow("container");
                int columnIndex_screen = c.getColumnIndexOrThrow("screen");
                int columnIndex_cellX = c.getColumnIndexOrThrow("cellX");
                int columnIndex_cellY = c.getColumnIndexOrThrow("cellY");
                int columnIndex_spanX = c.getColumnIndexOrThrow("spanX");
                int columnIndex_spanY = c.getColumnIndexOrThrow("spanY");
                int appId = c.getInt(columnIndex_appWidgetId);
                int screen = c.getInt(columnIndex_screen);
                int cellX = c.getInt(columnIndex_cellX);
                int cellY = c.getInt(columnIndex_cellY);
                int spanX = c.getInt(columnIndex_spanX);
                int spanY = c.getInt(columnIndex_spanY);
                int container = c.getInt(columnIndex_container);
                ScreenRecord record = new ScreenRecord(appId, screen, cellX, cellY, spanX, spanY, container, "", "");
                String widgetValue = ThemerPrefs.getWidgetValue(appId);
                record.widgetValue = widgetValue;
                recordLists.add(record);
            }
        } catch (Exception e) {
            DebugLog.log("DBOps", "" + e.getMessage());
        } finally {
            closeQuietly(c);
        }
        return recordLists;
    }

    /**
     * Returns the _id of each row on the given screen whose container is not -101. Unlike the
     * other queries this one has no try block, so a failing query reaches the caller.
     */
    public static ArrayList<Long> queryIdsByScreen(Context context, int screen) {
        ArrayList<Long> idLists = new ArrayList<Long>();
        ContentResolver cr = context.getContentResolver();
        String[] selectionArgs = new String[] {"" + screen, "-101"};
        String[] projection = new String[] {"_id"};
        Cursor c = cr.query(LauncherContract.CONTENT_URI, projection, "screen = ?  AND container != ?", 
                selectionArgs, null);
        while (c.moveToNext()) {
            int indexColumn = c.getColumnIndexOrThrow("_id");
            idLists.add(c.getLong(indexColumn));
        }
        closeQuietly(c);
        return idLists;
    }

    /**
     * Groups row ids by a key derived from each row's intent, for itemType 0 and 1 rows only. For
     * example, rows with ids 3 and 7 whose intents both resolve to component pkg/.Main give the
     * entry pkg/.Main -> [3, 7].
     */
    public static HashMap<String, List<Long>> mapIdsByIntent(Context context) {
        HashMap<String, List<Long>> lists = new HashMap<String, List<Long>>();
        Cursor c = null;
        try {
            ContentResolver cr = context.getContentResolver();
            c = cr.query(LauncherContract.CONTENT_URI, null,
                    "itemType BETWEEN ? AND ?", new String[]{"0", "1"}, null);
            while (c.moveToNext()) {
                int idColumnIndex = c.getColumnIndexOrThrow("_id");
                int intentColumnIndex = c.getColumnIndexOrThrow("intent");
                int itemTypeColumnIndex = c.getColumnIndexOrThrow("itemType");
                long id = c.getLong(idColumnIndex);
                int itemType = c.getInt(itemTypeColumnIndex);
                String key = c.getString(intentColumnIndex);
                try {
                    // The intent column holds a URI string; rows that fail to parse reach the
                    // URISyntaxException catch below and are left out of the map.
                    Intent intent = Intent.parseUri(key, 0);
                    ComponentName cn = intent.getComponent();
                    // With no component or no action, the key stays the raw intent string, so such
                    // rows are still grouped under that text.
                    if (cn != null && intent.getAction() != null) {
                        // itemType 0: application, 1: shortcut
                        if (itemType == 0 &&
                                Intent.ACTION_MAIN.equals(intent.getAction())) {
                            // App entries with ACTION_MAIN are keyed by the short flattened
                            // component, such as pkg/.Main.
                            key = cn.flattenToShortString();
                        }
                        else if (itemType == 1 &&
                                intent.getAction().startsWith("jp.obtenor.app.ccpl.ACTION_THEMER_ACTION")) {
                            // Themer action shortcuts map to fixed keys for the app drawer and
                            // long-press menu actions, or to the lower-cased app name extra for
                            // the app-open action. Any other action type gives no key.
                            final String typeOfAction = intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION");
                            if (typeOfAction.equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_DRAWER")) {
                                key = "ccpl_action_appdrawer";
                            } else if (typeOfAction.equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_LONG_PRESS_MENU")) {
                                key = "ccpl_action_ccpl";
                            } else if (typeOfAction.equals("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN")) {
                                String intentPkgForFont = intent.getStringExtra("jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME");
                                key = intentPkgForFont != null ? intentPkgForFont.toLowerCase() : null;
                            } else {
                                key = null;
                            }
                        } else if (itemType == 1 &&
                                Intent.ACTION_MAIN.equals(intent.getAction())) {
                            key = cn.flattenToShortString();
                        } else {
                            key = null;
                        }
                    } else {
                        DebugLog.log("DBOps", "can't get componentname intentDescription=" + key);
                    }
                    // A null key leaves the row out; otherwise the id is appended to that key's
                    // list, which is created on first use.
                    if (key != null) {
                        List<Long> list = lists.get(key);
                        if (list == null) {
                            list = new ArrayList<Long>();
                        }
                        list.add(id);
                        lists.put(key, list);
                    }
                }  catch (URISyntaxException e) {
                }
            }
        } catch (Exception e) {
            DebugLog.log("DBOps", "" + e.getMessage());
        } finally {
            closeQuietly(c);
        }
        return lists;
    }

    /**
     * Sets the screen column of the single row with this _id.
     */
    public static void updateScreen(Context context, Long id, int screen) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("screen", screen);
        cr.update(LauncherContract.CONTENT_URI, cv, "_id = ?",
                new String[]{"" + id});
    }

    /**
     * Issues one delete per id; an id with no matching row deletes nothing.
     */
    public static void deleteIds(Context context, ArrayList<Long> ids) {
        ContentResolver cr = context.getContentResolver();
        for (Long id : ids) {
            cr.delete(LauncherContract.CONTENT_URI, "_id = ?",
                    new String[]{"" + id});
        }
    }



}
