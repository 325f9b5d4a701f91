/*
 * Extends ShortcutItem with a parsed intent, an icon bitmap and two extra flags. A database row is
 * read through ItemInfo, its intent URI is parsed and its icon bytes are decoded. getIcon falls
 * back to the icon cache and keeps what it finds. writeToValues turns the intent back into a URI
 * before the superclass writes the row, then adds the icon.
 */
package jp.obtenor.app.widgets;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.net.URISyntaxException;

import jp.obtenor.app.ccpl.database.ShortcutItem;
import jp.obtenor.app.ccpl.widget.ResizeMode;

/**
 * An app or shortcut icon of the home screen (itemType 0 or 1): the intent it starts, its label
 * and icon; also a slot of a theme's shortcut setup.
 */
public class ShortcutResult extends ShortcutItem {

    /**
     * Name of the intent extra read by hasStoredComponent and getStoredComponent.
     */
    static final String EXTRA_APP_OPEN_NAME = "jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME";

    /** How the icon image is sized in its cell. */
    public static class IconStyle {
        /**
         * Every new style starts as STANDARD.
         */
        ResizeMode resizeMode = ResizeMode.STANDARD;

        public ResizeMode getResizeMode() {
            return resizeMode;
        }
    }

    public IconStyle iconStyle = new IconStyle();
    /** A themer action bound to another app (app-open name "ccpl_action_alliance..."). */
    public boolean allianceIcon;
    /** Count shown on the unread badge. */
    public int itemId;

    public ShortcutResult() {
        // New items default to type 1. Rows read from the database keep their own type.
        itemType = 1;
    }

    /** Reads a row of the launcher database; an unparsable intent leaves intent null. */
    public ShortcutResult(Cursor c) {
        super();
        // All columns come through ItemInfo and are copied field by field.
        ItemInfo row = new ItemInfo(c);
        id = row.id;
        itemType = row.itemType;
        container = row.container;
        screen = row.screen;
        cellX = row.cellX;
        cellY = row.cellY;
        spanX = row.spanX;
        spanY = row.spanY;
        title = row.title;
        intentUri = row.intentUri;
        iconBytes = row.iconBytes;
        // A null URI leaves intent at its default value.
        if (intentUri != null) {
            try {
                intent = Intent.parseUri(intentUri, 0);
            } catch (URISyntaxException e) {
                intent = null;
            }
        }
        // Missing or empty bytes leave icon null, and so do bytes that do not decode. In both
        // cases getIcon goes to the cache.
        if (iconBytes != null && iconBytes.length > 0) {
            icon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
        }
    }

    /** The stored icon, else the icon of the activity the intent opens (kept for next time). */
    public Bitmap getIcon(IconCache iconCache) {
        // The cache is consulted only while icon is null. A result is stored and returned on later
        // calls; with no intent, null is returned.
        if (icon == null && intent != null) {
            icon = iconCache.getIconForIntent(intent);
        }
        return icon;
    }

    public Intent toIntent() {
        return intent;
    }

    public Intent buildIntent() {
        return intent;
    }

    /** Key of the unread counts: the flattened component the intent opens, or null. */
    public String getComponentKey() {
        // Example: the component of class p.Main in package p flattens to "p/.Main".
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().flattenToShortString();
    }

    /** True when the intent names a preference key holding the component of the app it stands for. */
    public boolean hasStoredComponent() {
        // An empty extra counts the same as a missing one.
        return intent != null && !TextUtils.isEmpty(intent.getStringExtra(EXTRA_APP_OPEN_NAME));
    }

    /** The preference key whose text is the flattened component this item stands for. */
    public String getStoredComponent() {
        return intent == null ? null : intent.getStringExtra(EXTRA_APP_OPEN_NAME);
    }

    @Override
    public void writeToValues(android.content.ContentValues values) {
        if (intent != null) {
            // Refreshed so that the stored URI matches the current intent. A null intent keeps the
            // previous URI.
            intentUri = intent.toUri(0);
        }
        super.writeToValues(values);
        // The icon is added after the superclass fields, and writeBitmap is called even when icon
        // is null.
        writeBitmap(values, icon);
    }

    @Override
    public String toString() {
        // Debug text, with the intent shown as its URI.
        return "Shortcut(" + title + ", " + (intent == null ? null : intent.toUri(0)) + ")";
    }
}
