/*
 * Builds the content URIs of the launcher's favorites table. Every helper ends in the same
 * getContentUri, so all row URIs share one shape and carry the notify flag that LauncherProvider
 * reads.
 */
package jp.obtenor.app.widgets;

import android.net.Uri;

/**
 * Addresses of the launcher database (LauncherProvider). Each row of "favorites" is one home
 * item: _id, title, intent (Intent.toUri(0)), container, screen, cellX, cellY, spanX, spanY,
 * itemType, appWidgetId and icon (PNG). A URI with ?notify=false changes rows without telling
 * the observers.
 */
public class LauncherContract {

    public static final String AUTHORITY = "jp.obtenor.app.ccpl.settings";
    public static final String TABLE_FAVORITES = "favorites";
    public static final String PARAMETER_NOTIFY = "notify";

    /** All rows; changes notify observers. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITES
            + "?" + PARAMETER_NOTIFY + "=true");
    public static final Uri contentUri = CONTENT_URI;

    /** The row with the given _id. */
    public static Uri getContentUri(long id, boolean notify) {
        return Uri.parse("content://" + AUTHORITY + "/" + TABLE_FAVORITES + "/" + id + "?"
                + PARAMETER_NOTIFY + "=" + notify);
    }

    /**
     * Gives the same URI as getContentUri, and so does buildUri below.
     */
    public static Uri getItemUri(long id, boolean notify) {
        return getContentUri(id, notify);
    }

    public static Uri buildUri(long id, boolean notify) {
        return getContentUri(id, notify);
    }
}
