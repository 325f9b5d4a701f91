/*
 * Picks between the no-time text and the time-formatted texts, depending on whether the server
 * sent an end time; both methods return plain strings typed as CharSequence.
 */
package jp.obtenor.app.ccpl.store;

import android.content.Context;
import android.text.TextUtils;

import jp.obtenor.app.widgets.R;

/**
 * Texts of the maintenance notice, built from the end time the server sends with status 98.
 */
public class MaintenanceMessages {

    /**
     * The long text of the maintenance screen.
     */
    public static CharSequence getDescription(Context context, String endTime) {
        // TextUtils.isEmpty treats null and "" alike, so both give the no-time text.
        if (TextUtils.isEmpty(endTime)) {
            return context.getString(R.string.maintenance_description_no_time);
        }
        return context.getString(R.string.maintenance_description, endTime);
    }

    /**
     * The short text of the maintenance dialog, then the long one.
     */
    public static CharSequence getMessage(Context context, String endTime) {
        if (TextUtils.isEmpty(endTime)) {
            return context.getString(R.string.maintenance_description_no_time);
        }
        // The dialog text is the short message, then a blank line, then the same long text that
        // getDescription builds.
        return context.getString(R.string.maintenance_message, endTime) + "\n\n"
                + context.getString(R.string.maintenance_description, endTime);
    }
}
