package jp.obtenor.app.ccpl.database;

import android.content.Intent;
import android.graphics.Bitmap;

import jp.obtenor.app.ccpl.backup.ThemeConfigMeta;
import jp.obtenor.app.widgets.ItemInfo;

/**
 * Holds a shortcut's label (title), package, class and serial, its intent and icon. In the
 * shortcut setup of a theme it also holds the theme icon it links (appIcon) and whether the slot
 * is left unset (excluded), linked by the theme (isEnforced) or opens a web or custom shortcut
 * (isCustomShortcut). rowId starts at -1.
 */
public class ShortcutItem extends ItemInfo {
    private long rowId = -1;
    private String packageName, className;
    private Long serial;

    public Intent intent;
    /** The icon of the app or shortcut the item opens. */
    public Bitmap icon;
    /** The theme's icon for this slot. */
    public Bitmap themeIcon;
    public ThemeConfigMeta.AppIcon appIcon;
    public boolean excluded;
    public boolean isEnforced;
    public boolean isCustomShortcut;

    public ShortcutItem() {
    }

    public ShortcutItem(String label, String packageName, String className, Long serial) {
        this.title = label;
        this.packageName = packageName;
        this.className = className;
        this.serial = serial;
    }

    public String getLabel() {
        return title;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getThemeIcon() {
        return themeIcon;
    }

    public void setThemeIcon(Bitmap themeIcon) {
        this.themeIcon = themeIcon;
    }

    /** The package the intent opens, else the stored package name. */
    public String getPackageName() {
        String pkg = getPackageName(intent);
        return pkg.length() > 0 ? pkg : packageName;
    }



    public String getClassName() {
        return className;
    }


    public Long getSerial() {
        return serial;
    }


    @Override
    public String toString() {
        // Joins label, package and class with spaces. The serial is left out.
        return title + " " + packageName + " " + className;
    }
}
