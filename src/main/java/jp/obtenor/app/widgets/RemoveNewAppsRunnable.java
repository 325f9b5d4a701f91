/*
 * Removes every model item that belongs to the given packages, and drops the matching intent URIs
 * from the stored "apps.new.list" string set. Each stored entry is parsed back into an intent, and
 * the package read from that intent is compared with the given names. The set is copied, edited,
 * and then written back once at the end.
 */
package jp.obtenor.app.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class RemoveNewAppsRunnable implements Runnable {
    final Workspace workspace;
    final HashSet packageNames;

    RemoveNewAppsRunnable(final Workspace args, final HashSet items) {
        workspace = args;
        packageNames = items;
    }

    @Override
    public void run() {
        String prefNameT = ThemerPrefs.getPrefsFileName();
        SharedPreferences prefs = workspace.getContext().getSharedPreferences(prefNameT, Context.MODE_MULTI_PROCESS);

        Set<String> storedItems = prefs.getStringSet("apps.new.list", null);
        // The copy is needed because a set returned by getStringSet must not be modified in place.
        // When no set is stored, the value stays null and nothing is written.
        Set<String> newItems = storedItems == null ? null : new HashSet<String>(storedItems);

        for (String packageName: (HashSet<String>) packageNames) {
            ArrayList<ShortcutResult> items = workspace.launcher.getModel().getItemsForPackage(packageName);
            for (ShortcutResult item: items) {
                AppComparators.removeItem(workspace.launcher, item);
            }


            if (newItems != null) {
                synchronized (newItems) {
                    // Each scan checks the entries against all the given names, so the first
                    // package's pass removes every match and later passes find nothing more.
                    for (Iterator<String> it = newItems.iterator(); it.hasNext(); ) {

                        String uri = it.next();

                        try {
                            Intent intent = Intent.parseUri(uri, 0);
                            String storedPackageName = ItemInfo.getPackageNameFromIntent(intent);
                            if (packageNames.contains(storedPackageName)) {
                                it.remove();
                            }

                        }
                        catch (URISyntaxException urise) {
                            // entries that are no valid intent URIs are skipped
                        }
                    }
                }
            }
        }

        if (newItems != null) {
            prefs.edit().putStringSet("apps.new.list", newItems).apply();
        }
    }
}
