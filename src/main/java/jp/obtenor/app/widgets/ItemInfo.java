/*
 * Maps one row of the launcher database to fields and back: the Cursor constructor reads whichever
 * columns it finds, writeToValues writes the position and text columns for an insert or update,
 * and writeBitmap adds an icon as PNG bytes. Static helpers derive the package an intent targets,
 * which Launcher uses to record launches. Folders, shortcuts and widgets extend this class and
 * share its position fields.
 */
package jp.obtenor.app.widgets;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * One row of the launcher database (LauncherContract.CONTENT_URI): an item placed in a container
 * (-100 desktop, -101 dock, or a folder's id) on a screen at cellX/cellY.
 */
public class ItemInfo extends WidgetInfo {

    /**
     * Container ids of 0 and more are folder ids; Launcher.applyLauncherData files such items into
     * their folder and places only the items of these two negative containers.
     */
    public static final int CONTAINER_DESKTOP = -100;
    public static final int CONTAINER_DOCK = -101;

    /**
     * -1 marks an item that has no row yet; Launcher.moveItemInDatabase skips such items and
     * getItemId reports it for tags that are not items.
     */
    public long id = -1;
    public long container = CONTAINER_DESKTOP;
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public String title;
    /** The item's intent as Intent.toUri(0). */
    public String intentUri;
    /** The stored icon as PNG bytes, or null. */
    public byte[] iconBytes;

    public ItemInfo() {
    }

    /** Reads the row at the cursor's position; columns the cursor lacks keep their defaults. */
    public ItemInfo(Cursor c) {
        // A missing or NULL numeric column keeps the value the field already holds, so a partial
        // projection still gives a usable item with the defaults above.
        id = getLong(c, "_id", id);
        itemType = (int) getLong(c, "itemType", itemType);
        container = (int) getLong(c, "container", container);
        screen = (int) getLong(c, "screen", screen);
        cellX = (int) getLong(c, "cellX", cellX);
        cellY = (int) getLong(c, "cellY", cellY);
        spanX = (int) getLong(c, "spanX", spanX);
        spanY = (int) getLong(c, "spanY", spanY);
        int i = c.getColumnIndex("title");
        if (i >= 0) {
            title = c.getString(i);
        }
        i = c.getColumnIndex("intent");
        if (i >= 0) {
            intentUri = c.getString(i);
        }
        i = c.getColumnIndex("icon");
        if (i >= 0) {
            iconBytes = c.getBlob(i);
        }
    }

    private static long getLong(Cursor c, String column, long fallback) {
        int i = c.getColumnIndex(column);
        // Example: a row without a spanX column, or with NULL in it, gives back the fallback,
        // which is the field's current value.
        return i < 0 || c.isNull(i) ? fallback : c.getLong(i);
    }

    /** Writes the position columns of this item (subclasses add their own). */
    public void writeToValues(ContentValues values) {
        // id and the icon are not written here; title and intent are left out when null, so an
        // update with these values keeps the stored ones.
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        if (title != null) {
            values.put("title", title);
        }
        if (intentUri != null) {
            values.put("intent", intentUri);
        }
    }

    /** Drops the view bound to this item (widgets hold one). */
    void clearHostView() {
    }

    /** Stores the bitmap as PNG into the "icon" column; a null bitmap leaves the values unchanged. */
    public static void writeBitmap(ContentValues values, Bitmap bitmap) {
        if (bitmap != null) {
            // The buffer starts at the uncompressed size of width times height times 4 bytes, so a
            // 96 by 96 icon reserves 36864 bytes and the stream seldom has to grow.
            ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
            // PNG is lossless, so the quality argument of 100 does not change the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("icon", out.toByteArray());
        }
    }

    /** The package an intent targets: its package, else its component's package, else "". */
    public static String getPackageName(Intent intent) {
        if (intent != null) {
            String packageName = intent.getPackage();
            // An explicit package wins; example: an intent with only the component
            // com.example/.Main gives com.example.
            if (packageName == null && intent.getComponent() != null) {
                packageName = intent.getComponent().getPackageName();
            }
            if (packageName != null) {
                return packageName;
            }
        }
        // Never returns null, including for a null intent or an intent with neither a package nor
        // a component.
        return "";
    }

    public static String getPackageNameFromIntent(Intent intent) {
        return getPackageName(intent);
    }

    /** Identifies the app an item opens: the package its intent targets. */
    public static String getAppIdentifier(Intent intent) {
        return getPackageName(intent);
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + " container=" + container + " screen=" + screen
                + " cell=" + cellX + "," + cellY + " span=" + spanX + "," + spanY + ")";
    }
}
