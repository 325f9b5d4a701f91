// Stand-in for HockeySDK 3.x's CrashManagerListener (crash service, not served by any registry): a listener
// gives the description that is stored with a saved crash report.
package net.hockeyapp.android;

public abstract class CrashManagerListener {
    public String getDescription() {
        return null;
    }
}
