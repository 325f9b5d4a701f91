package jp.obtenor.app.ccpl.database;

/**
 * Holds a shortcut's label, package, class and serial. rowId starts at -1.
 */
public class ShortcutItem {
    private long rowId = -1;
    private String label, packageName, className;
    private Long serial;

    public ShortcutItem(String label, String packageName, String className, Long serial) {
        this.label = label;
        this.packageName = packageName;
        this.className = className;
        this.serial = serial;
    }

    public String getLabel() {
        return label;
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
        return label + " " + packageName + " " + className;
    }
}
