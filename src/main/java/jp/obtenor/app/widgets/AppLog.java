/*
 * A thin forwarding layer: log passes tag and message straight to the app's DebugLog, and the
 * nested subclass adds nothing.
 */
package jp.obtenor.app.widgets;

/**
 * Debug logging of the launcher classes; AppLog.DebugLog is the app's DebugLog under this name.
 */
public class AppLog {

    public static class DebugLog extends jp.obtenor.app.ccpl.log.DebugLog {
    }

    public static void log(String tag, String message) {
        jp.obtenor.app.ccpl.log.DebugLog.log(tag, message);
    }
}
