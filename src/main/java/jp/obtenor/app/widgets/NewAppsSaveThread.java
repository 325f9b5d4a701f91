/*
 * Writes the new-app list and its page number to preferences on its own thread, using commit,
 * which blocks until the write finishes.
 */
package jp.obtenor.app.widgets;

import android.content.SharedPreferences;

import java.util.Set;

final class NewAppsSaveThread extends Thread {

    final Set newApps;
    final SharedPreferences prefs;
    final int page;

    NewAppsSaveThread(String name, Set newApps, SharedPreferences prefs, int page) {
        super(name);
        this.newApps = newApps;
        this.prefs = prefs;
        this.page = page;
    }

    @Override
    public void run() {

        // Holding the set's lock keeps other code that synchronizes on the same set from changing
        // it while it is stored.
        synchronized (newApps) {
            prefs.edit().putInt("apps.new.page", page).putStringSet("apps.new.list", newApps).commit();
        }
    }
}
