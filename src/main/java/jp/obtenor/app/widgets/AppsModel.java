/*
 * Keeps the app list behind the object monitor and sends changes through java.util.Observable.
 * Writers update allApps under the lock and then call notifyChange outside it. notifyChange points
 * current at the affected apps while observers run, then back at a copy of all apps, which is how
 * getApps serves both roles. Every getter returns a fresh copy, so callers may change what they
 * get.
 */
package jp.obtenor.app.widgets;

import java.util.ArrayList;
import java.util.Observable;

/**
 * The installed launcher apps. Observers receive the change type as argument: 0 the list was
 * (re)loaded, 1 apps were added, 2 removed, 3 updated; during the notification getApps() returns
 * the apps concerned (all apps for type 0), otherwise all apps.
 */
public class AppsModel extends Observable {

    private final ArrayList<AppEntry> allApps = new ArrayList<AppEntry>();
    private ArrayList<AppEntry> current = new ArrayList<AppEntry>();

    /** A copy of all apps. */
    public synchronized ArrayList<AppEntry> getAllApps() {
        return new ArrayList<AppEntry>(allApps);
    }

    /** The apps of the change being notified, or all apps outside a notification. */
    public synchronized ArrayList<AppEntry> getApps() {
        return new ArrayList<AppEntry>(current);
    }

    public ArrayList<AppEntry> getChangedApps() {
        return getApps();
    }

    /** Replaces the whole list and notifies type 0. */
    void setApps(ArrayList<AppEntry> apps) {
        synchronized (this) {
            allApps.clear();
            allApps.addAll(apps);
        }
        notifyChange(0, apps);
    }

    /** Adds (type 1), removes (type 2) or replaces (type 3) the apps of the same activities. */
    void applyChange(int type, ArrayList<AppEntry> apps) {
        synchronized (this) {
            for (AppEntry app : apps) {
                // Removes every entry with the same key, duplicates included, walking backwards so
                // removals don't shift indices not yet visited. Updated apps are then appended, so
                // they move to the end: a type 3 change for A in [A, B] leaves [B, A].
                for (int i = allApps.size() - 1; i >= 0; i--) {
                    if (allApps.get(i).getKey().equals(app.getKey())) {
                        allApps.remove(i);
                    }
                }
                if (type != 2) {
                    allApps.add(app);
                }
            }
        }
        notifyChange(type, apps);
    }

    /**
     * Tells the observers about a change of the given type; a null list stands for all apps.
     */
    public void notifyChange(int type, Object apps) {
        synchronized (this) {
            current = apps instanceof ArrayList ? new ArrayList<AppEntry>((ArrayList<AppEntry>) apps)
                    : new ArrayList<AppEntry>(allApps);
        }
        // Without setChanged, Observable skips the notification; notifyObservers clears the flag
        // again.
        setChanged();
        notifyObservers(Integer.valueOf(type));
        synchronized (this) {
            current = new ArrayList<AppEntry>(allApps);
        }
    }

    /** Marks the pending change as seen. */
    public void acknowledge() {
        clearChanged();
    }

    public void resetChanged() {
        clearChanged();
    }

    public void reload() {
        clearChanged();
    }
}
