/*
 * Holds a folder row of the launcher database together with an in-memory list of its shortcuts;
 * Launcher.applyLauncherData clears and refills contents on every load from the rows whose
 * container equals this folder's id.
 */
package jp.obtenor.app.widgets;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * A folder on the home screen (itemType 2); its shortcuts are the rows whose container is the
 * folder's id.
 */
public class FolderInfo extends ItemInfo {

    public ArrayList<ShortcutResult> contents = new ArrayList<ShortcutResult>();

    public FolderInfo() {
        itemType = 2;
    }

    public FolderInfo(Cursor c) {
        super(c);
    }

    public void add(ShortcutResult item) {
        contents.add(item);
    }

    public void removeShortcut(ShortcutResult item) {
        contents.remove(item);
    }
}
