/*
 * Adds the hosted app widget id to the common item data and carries it through database rows and
 * ContentValues; -1 marks an item with no id yet.
 */
package jp.obtenor.app.widgets;

import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;

/**
 * A system app widget on the home screen (itemType 4), hosted under appWidgetId.
 */
public class WidgetItemInfo extends ItemInfo {

    public int appWidgetId = -1;
    /** The widget's provider, known once the host has bound it. */
    public ComponentName provider;

    public WidgetItemInfo() {
        itemType = 4;
    }

    public WidgetItemInfo(int appWidgetId, ComponentName provider) {
        itemType = 4;
        this.appWidgetId = appWidgetId;
        this.provider = provider;
    }

    /**
     * A row without an appWidgetId column leaves the id at -1; the other fields come from
     * ItemInfo's cursor constructor.
     */
    public WidgetItemInfo(Cursor c) {
        super(c);
        int i = c.getColumnIndex("appWidgetId");
        if (i >= 0) {
            appWidgetId = c.getInt(i);
        }
    }

    @Override
    public void writeToValues(ContentValues values) {
        // The parent's columns go in first and the id is added to them, so the saved row holds
        // both.
        super.writeToValues(values);
        values.put("appWidgetId", appWidgetId);
    }
}
